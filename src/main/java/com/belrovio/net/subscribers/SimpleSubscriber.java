/*
 * Same progress-dialog and error handling as the Response-based subscriber, but for a stream of
 * plain values: each onNext value goes directly to onBusinessSuccess with no status or code
 * checks. onSubscribe stores the Disposable and posts message 1 to the handler when loading is
 * wanted. onComplete and onError post message 2 once and null the handler. onCancelProgress
 * disposes the stored subscription.
 */
package com.belrovio.net.subscribers;

import android.content.Context;
import android.widget.Toast;

import com.belrovio.net.http.CustomException;
import com.belrovio.net.progress.ProgressCancelListener;
import com.belrovio.net.progress.ProgressDialogHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 不对响应结果做处理，由子类覆盖此类进行处理
 */
public abstract class SimpleSubscriber<T> implements Observer<T> , ProgressCancelListener {

    private static final String TAG = "SimpleSubscriber";
    private ProgressDialogHandler mProgressDialogHandler;
    private Disposable disposable;
    private Context  context;
    private boolean isShowLoading;

    public SimpleSubscriber(Context context, boolean isShowLoading, boolean cancellable , String loadTips){
        this.context		= context;
        this.isShowLoading=isShowLoading;
        // Passing this as the cancel listener links the handler to onCancelProgress.
        mProgressDialogHandler = new ProgressDialogHandler(context, this, cancellable,
                loadTips);
    }

    public abstract void onBusinessSuccess(T data);
 
    protected void onHandleError(String msg){
     
    }

    /**
     * 显示dialog
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * 取消dialog
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            mProgressDialogHandler = null;
        }
    }





    @Override
    public void onSubscribe(Disposable d) {
        disposable  =d;
        if (isShowLoading) {
            showProgressDialog();
        }
    }

    @Override
    public void onNext(T  data) {
        // Every value is treated as success, including one whose content signals a failure;
        // subclasses decide what the value means.
        onBusinessSuccess(data);
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {

        // Only CustomException supplies a body for onHandleError; timeouts and refused connections
        // share onNetException, and anything else shows its message prefixed with "error:".
        if(e instanceof CustomException) {//所有接口业务异常

            CustomException mCustomException = (CustomException) e;
            String errorStr = mCustomException.body;
            Toast.makeText(context, mCustomException.getMessage(), Toast.LENGTH_LONG).show();
            onHandleError(errorStr);

        }else if(e instanceof SocketTimeoutException){//请求网络超时
            onNetException(e);
        }else if (e instanceof ConnectException) {//网络中断，请检查您的网络状态
            onNetException(e);
        }else{//其他各种异常
            Toast.makeText(context, "error:"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        // Called on every error path; since onComplete does the same, either terminal event ends
        // the dialog.
        dismissProgressDialog();
    }

    /**
     * Public and overridable; by default timeouts and connection failures show the same toast
     * text.
     */
    public void onNetException(Throwable throwable){

        Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
    }


    public void onBusinessFail(String code, String msg){
        Toast.makeText(context , msg, Toast.LENGTH_SHORT) .show();
    }

    @Override
    public void onCancelProgress() {
        // 取消请求
        if (!disposable .isDisposed()) {
            // Requires onSubscribe to have stored disposable before a cancel arrives.
            disposable .dispose();
        }
    }


}
