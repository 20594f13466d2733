/*
 * Handles Retrofit responses delivered through RxJava: it can show a loading dialog, screens HTTP
 * and business status, and passes the payload to subclasses through onBusinessSuccess. onSubscribe
 * keeps the Disposable so that cancelling the dialog can dispose the request, and it opens the
 * dialog when isShowLoading is set. onNext treats any HTTP status other than 200 as a failure. A
 * BaseResp body succeeds only when its code equals the string "true", and a body of any other type
 * always succeeds. onError shows a message for each kind of error and, on a timeout or connection
 * failure, calls ChangeIpUtils.changeIp before reporting a network exception; the dialog closes on
 * completion or error.
 */
package com.ixvoto.manage.all.utils;

import android.content.Context;
import android.widget.Toast;

import com.belrovio.net.http.BaseResp;
import com.belrovio.net.http.CustomException;
import com.belrovio.net.progress.ProgressCancelListener;
import com.belrovio.net.progress.ProgressDialogHandler;
import com.ixvoto.manage.all.biz.ChangeIpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Response;

public abstract class ZhiDaoSubscriber<T> implements Observer<Response<T>>, ProgressCancelListener {

    private static final String TAG = "ZhiDaoSubscriber";

    /**
     * 上下文
     */
    private Context context;
    /**
     * 是否显示加载中的框框
     */
    private boolean isShowLoading;
    /**
     * 弹出加载中的框框
     */
    private ProgressDialogHandler mProgressDialogHandler;

    private Disposable d;

    public ZhiDaoSubscriber( Context context, boolean isShowLoading, boolean cancelable,String msgTitle) {
        this.context = context;
        this.isShowLoading = isShowLoading;
        // The handler is built even when isShowLoading is false, so dismissProgressDialog still
        // sends its close message.
        mProgressDialogHandler = new ProgressDialogHandler( context, this, cancelable,msgTitle);
    }

    /**
     * 显示加载中....
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Posting a message instead of touching the dialog directly lets the handler apply the
            // change on its own thread.
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * 关闭加载中....
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            // Clearing the handler turns any later show or dismiss call into a no-op.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;

        if (isShowLoading) {
            showProgressDialog();
        }
    }

    @Override
    public void onNext(Response<T> response) {
        // Returns without calling onBusinessFail; the dialog is left to onComplete to close.
        if (response.code()!= 200){
            Toast.makeText(context,"网络请求失败，http状态码code="+response.code(),Toast.LENGTH_LONG).show();
            return;
        }

        T data = response.body();
        if (data instanceof BaseResp){
            BaseResp baseResp = (BaseResp) data;
            // Only the exact string "true" counts as success, so a null or any other code goes to
            // onBusinessFail.
            if ("true".equals(baseResp.code)){
                onBusinessSuccess(data);
                return;
            }
            onBusinessFail(baseResp.code,baseResp.msg);
            return;
        }

        // A body that is not a BaseResp, including a null body, goes straight to success.
        onBusinessSuccess(data);
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof CustomException){
            CustomException customException = (CustomException) e;
            String bodyString = customException.body;
            Toast.makeText(context,customException.getMessage(),Toast.LENGTH_LONG).show();
            // Subclasses get the raw error body through onHandleError, which does nothing unless
            // overridden.
            onHandleError(bodyString);
        }else if (e instanceof SocketTimeoutException){
            ChangeIpUtils.changeIp(context);
            onNetException(e);
        }else if (e instanceof ConnectException) {
            ChangeIpUtils.changeIp(context);
            onNetException(e);
        }else {
            Toast.makeText(context,"error:"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        dismissProgressDialog();
    }

    public void onNetException(Throwable throwable){
        Toast.makeText(context,"网络中断，请检查您的网络状态",Toast.LENGTH_SHORT).show();
    }


    protected void onHandleError(String bodyString) {
    }

    /**
     * 错误信息返回
     *
     * @param code
     * @param msg
     */
    public void onBusinessFail(String code, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求成功
     *
     * @param t
     */
    public abstract void onBusinessSuccess(T t);

    /**
     * 用户点击取消了加载中.... 如果需要处理，请重写该方法直接使用
     */
    @Override
    public void onCancelProgress() {
        // d is assigned in onSubscribe, so this depends on onSubscribe having run first.
        if (!d.isDisposed()) {
            d.dispose();
        }
    }
}
