/*
 * Receives a Retrofit Response through RxJava and turns it into business callbacks, optionally
 * showing a progress dialog while the request runs. onSubscribe keeps the Disposable and, when
 * loading is wanted, posts message 1 to a ProgressDialogHandler. onComplete or onError posts
 * message 2 and drops the handler. onNext splits first on HTTP status and then, for BaseResp
 * bodies, on the body's code string. Errors are sorted by exception type into toasts and
 * overridable hooks, and onCancelProgress disposes the stored subscription.
 */
package com.belrovio.net.subscribers;

import android.content.Context;
import android.widget.Toast;

import com.belrovio.net.http.BaseResp;
import com.belrovio.net.http.CustomException;
import com.belrovio.net.progress.ProgressCancelListener;
import com.belrovio.net.progress.ProgressDialogHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Response;

/**
 * 该类用于和业务耦合，用于处理业务逻辑
 */
public abstract class ProgressSubscriber<T> implements Observer<Response<T>>, ProgressCancelListener {

    private static final String TAG = "ProgressSubscriber";
    private ProgressDialogHandler mProgressDialogHandler;
    private Disposable disposable;
    private Context    context;
    private boolean isShowLoading;

    public ProgressSubscriber(Context context, boolean isShowLoading, boolean cancellable, String loadTips) {
        this.context       = context;
        this.isShowLoading = isShowLoading;
        // The handler is given this object as its ProgressCancelListener, which is how
        // onCancelProgress can be reached; it is built even when isShowLoading is false.
        mProgressDialogHandler = new ProgressDialogHandler(context, this, cancellable, loadTips);
    }

    public abstract void onBusinessSuccess(T data);

 
    /**
     * Empty hook, called only for CustomException errors with the exception's body string;
     * subclasses override it to read that body.
     */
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
            // Clearing the field makes dismissal one-shot: any later show or dismiss call finds
            // null and posts nothing.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (isShowLoading) {
            showProgressDialog();
        }
    }

    @Override
    public void onNext(Response<T> response) {
        // Only status 200 reaches the business callbacks; any other status, e.g. 404, just shows a
        // long toast with the code and calls neither onBusinessSuccess nor onBusinessFail.
        if (response.code() == 200) {
            T t = response.body();

            if (t instanceof BaseResp) {
                BaseResp respone = (BaseResp) t;
                // Success means the body's code is exactly the string "true"; a code of "false",
                // "200" or null goes to onBusinessFail with the code and msg.
                if ("true".equals(respone.code )) {
                    onBusinessSuccess(t);
                } else {
                    onBusinessFail(respone.code , respone.msg);
                }
            } else {
                // Bodies that are not BaseResp, including a null body (instanceof is false for
                // null), go straight to onBusinessSuccess.
                onBusinessSuccess(t);
            }
        } else {
            Toast.makeText(context, "网络请求失败，http状态码code=" + response.code(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable throwable) {

        if (throwable instanceof CustomException) {//所有接口业务异常

            CustomException mCustomException = (CustomException) throwable;
            String errorStr = mCustomException.body;
            Toast.makeText(context, mCustomException.getMessage(), Toast.LENGTH_LONG).show();
            onHandleError(errorStr);

        } else if (throwable instanceof SocketTimeoutException) {//请求网络超时
            onNetException(throwable);
        }  else if (throwable instanceof ConnectException) {//网络中断，请检查您的网络状态
            onNetException(throwable);
        } else {//其他各种异常
            Toast.makeText(context, "error:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, so any error ends the dialog, just as onComplete does on
        // success.
        dismissProgressDialog();
    }

    public void onNetException(Throwable throwable) {
        Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
    }

    public void onBusinessFail(String code, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelProgress() {
        // 取消请求
        if (!disposable.isDisposed()) {
            // Relies on onSubscribe having stored disposable before a cancel arrives.
            disposable.dispose();
        }
    }


}
