package com.valvilin.ucard.net;

import android.content.Context;

import com.valvilin.ucard.bean.BaseListBean;
import com.valvilin.ucard.bean.BasicResponse;

import java.lang.reflect.Type;

/**
 * Hands every parsed reply on as a BaseListBean (outcome, message, items, page count), whether
 * the server reports success or not; a transport or parse failure goes to onFailure instead.
 * onComplete runs after either.
 */
public abstract class ListBeanResponseHandler<T> extends BaseResponseHandler<T> {

    public ListBeanResponseHandler(Context context, Type responseType) {
        super(context, responseType);
    }

    public abstract void onSuccess(BaseListBean<T> bean);

    public abstract void onFailure(String message, Throwable e);

    public void onComplete() {
    }

    @Override
    public void onResponse(BasicResponse<T> response) {
        onSuccess(toBean(response, response.getMsg()));
        onComplete();
    }

    @Override
    public void onBusinessError(String s, BasicResponse<T> response) {
        // BaseResponseHandler passes a null response for transport and parse errors.
        if (response != null) {
            onSuccess(toBean(response, s));
        } else {
            onFailure(s, null);
        }
        onComplete();
    }

    private static <T> BaseListBean<T> toBean(BasicResponse<T> response, String msg) {
        BaseListBean<T> bean = new BaseListBean<T>();
        bean.setSuccess(Boolean.TRUE.equals(response.getSuccess()));
        bean.setMsg(msg);
        bean.list = response.getResult();
        if (response.getAllpage() != null) {
            bean.setTotalPages(response.getAllpage());
        }
        return bean;
    }
}
