package com.ixvoto.manage.all.extcabinet;

import java.io.Serializable;

public class UserConsoleInfoModel implements Serializable {
	private GoodsUseModel goodsUse;
	private DepositModel deposit;
	private String tipMessage;
	private Short tipMessageType;

	public GoodsUseModel getGoodsUse() {
		return goodsUse;
	}

	public void setGoodsUse(GoodsUseModel goodsUse) {
		this.goodsUse = goodsUse;
	}

	public DepositModel getDeposit() {
		return deposit;
	}

	public void setDeposit(DepositModel deposit) {
		this.deposit = deposit;
	}

	public String getTipMessage() {
		return tipMessage;
	}

	public void setTipMessage(String tipMessage) {
		this.tipMessage = tipMessage;
	}

	public Short getTipMessageType() {
		return tipMessageType;
	}

	public void setTipMessageType(Short tipMessageType) {
		this.tipMessageType = tipMessageType;
	}

}
