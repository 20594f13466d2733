package com.ixvoto.manage.all.extcabinet;

import java.io.Serializable;

public class GoodsUseModel implements Serializable {
	private Long id;
	private Long userId;
	private Long goodsCategoryId;
	private Long cabinetId;
	private Long cabinetCellId;
	private Long lendDate;
	private Long giveBackDate;
	private Float fee;
	private Short status;
	private Long buyDate;
	private Long expiredSecs;
	private String goodsCategoryName;
	private String goodsCategoryIcon;
	private String userName;
	private String photoUrl;
	private String phoneNum;
	private String cabinetName;
	// 扫描的二维码
	private String qrCode;
	// 格子名字
	private String cellName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getGoodsCategoryId() {
		return goodsCategoryId;
	}

	public void setGoodsCategoryId(Long goodsCategoryId) {
		this.goodsCategoryId = goodsCategoryId;
	}

	public Long getCabinetId() {
		return cabinetId;
	}

	public void setCabinetId(Long cabinetId) {
		this.cabinetId = cabinetId;
	}

	public Long getCabinetCellId() {
		return cabinetCellId;
	}

	public void setCabinetCellId(Long cabinetCellId) {
		this.cabinetCellId = cabinetCellId;
	}

	public Long getLendDate() {
		return lendDate;
	}

	public void setLendDate(Long lendDate) {
		this.lendDate = lendDate;
	}

	public Long getGiveBackDate() {
		return giveBackDate;
	}

	public void setGiveBackDate(Long giveBackDate) {
		this.giveBackDate = giveBackDate;
	}

	public Float getFee() {
		return fee;
	}

	public void setFee(Float fee) {
		this.fee = fee;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Long getExpiredSecs() {
		return expiredSecs;
	}

	public void setExpiredSecs(Long expiredSecs) {
		this.expiredSecs = expiredSecs;
	}

	public Long getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(Long buyDate) {
		this.buyDate = buyDate;
	}

	public String getGoodsCategoryName() {
		return goodsCategoryName;
	}

	public void setGoodsCategoryName(String goodsCategoryName) {
		this.goodsCategoryName = goodsCategoryName;
	}

	public String getGoodsCategoryIcon() {
		return goodsCategoryIcon;
	}

	public void setGoodsCategoryIcon(String goodsCategoryIcon) {
		this.goodsCategoryIcon = goodsCategoryIcon;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getCabinetName() {
		return cabinetName;
	}

	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
}
