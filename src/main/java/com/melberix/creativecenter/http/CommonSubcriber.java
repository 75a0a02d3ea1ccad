/*
 * Turns an RxJava stream of Retrofit responses into callbacks: onSuccess for 2xx bodies,
 * onNetError for transport failures and onFailure for everything else. The Observer methods are
 * final, so subclasses only implement the abstract callbacks and may override the startUI and
 * stopUI hooks that bracket a request. For non-5xx failures the error body is matched against one
 * of three JSON layouts to extract a code and a message.
 */
package com.melberix.creativecenter.http;

import android.text.TextUtils;

import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CommonSubcriber<T> implements Observer<Response<T>> {


    @Override
    public final void onSubscribe( Disposable d ) {
        startUI();
    }

    @Override
    public final void onNext( Response<T> response ) {
        // Only 200 to 299 count as success; for example 201 goes to onSuccess, while 304 falls
        // through to the error-body branch.
        if( response.code() >= 200 && response.code() < 300 ) {
            onSuccess( response.body() );
        } else {
            if( response.code() >= 500 && response.code() < 600 ) {
                // A 5xx status is reported with its number as the code, for example "503", and a
                // fixed server-error text; the error body is not read.
                onFailure( response.code() + "", "服务器错误" );
            } else {
                final CmaoHttpException exception = getErrorCodeAndMsg( response.errorBody() );
                // TextUtils.isEmpty treats null as empty, so an absent code or message reaches
                // onFailure as "" rather than null.
                onFailure( TextUtils.isEmpty( exception.getCode() ) ? "" : exception.getCode(),
                        TextUtils.isEmpty( exception.getMessage() ) ? "" : exception.getMessage() );
            }
        }
        // stopUI also runs from onComplete, so for a response that is emitted and then completed
        // it is called twice.
        stopUI();
    }

    @Override
    public final void onError( Throwable e ) {
        String text;
        // HttpException reports its real status through onNetError. Other errors get synthetic
        // codes: 600 for I/O through onNetError, and 900 for JSON parsing and 700 for anything
        // else through onFailure.
        if( e instanceof HttpException ) {
            int error_code = ( ( HttpException )e ).code();
            String error_msg = ( ( HttpException )e ).toString();
            onNetError( error_code + "", error_msg );
        } else if( e instanceof IOException ) {
            text = "网络错误:" + ( ( IOException )e ).toString();
            onNetError( 600 + "", text );
        } else if( e instanceof JsonParseException || e instanceof JSONException ) {
            onFailure( 900 + "", "解析错误" );
        } else {
            text = "未知错误:" + e.toString();
            onFailure( 700 + "", text );
        }
        stopUI();
    }

    @Override
    public final void onComplete() {
        stopUI();
    }

    public void startUI() {
    }

    public void stopUI() {
    }


    public abstract void onSuccess( T t );

    public abstract void onFailure( String error_code, String error_msg );

    public abstract void onNetError( String error_code, String error_msg );

    public final CmaoHttpException getErrorCodeAndMsg( ResponseBody body ) {

        String error_code = "-1";
        String error_msg = "";
        try {
            // string() consumes the body, so it can be read only once. A null or unreadable body
            // throws and is caught below, which returns code "-1" and an empty message; a body
            // that no layout parses gets the same result.
            String json = body.string();
            if( json != null ) {
                // This is a plain substring test on the raw text, so any body that mentions
                // "domain" anywhere takes the V2 layout, and it is checked before "catastrophe".
                if( json.contains( "domain" ) ) {
                    final HttpErrorBodyV2 errorBodyV2 = errorBodyV2FromJsonStr( json );
                    if( errorBodyV2 != null ) {
                        error_code = errorBodyV2.getError_code();
                        error_msg = errorBodyV2.getError_message();
                        // An empty error_message falls back to the first domain entry. For
                        // example, {"error_code":"E1","domain":[{"message":"bad"}]} yields code E1
                        // and message bad.
                        if( TextUtils.isEmpty( error_msg ) &&
                                errorBodyV2.getDomain() != null &&
                                errorBodyV2.getDomain().size() > 0 ) {
                            error_msg = errorBodyV2.getDomain().get( 0 ).getMessage();
                        }
                    }
                } else if( json.contains( "catastrophe" ) ) {
                    final HttpErrorBodyV1 errorBodyV1 = errorBodyV1FromJsonStr( json );
                    if( errorBodyV1 != null ) {
                        error_code = errorBodyV1.getError_code();
                    }
                } else {
                    final HttpErrorBodyV0 errorBodyV0 = errorBodyV0FromJsonStr( json );
                    if( errorBodyV0 != null ) {
                        error_code = errorBodyV0.getCode();
                        error_msg = errorBodyV0.getMsg();
                    }
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return new CmaoHttpException( error_code, error_msg );
    }

    public final HttpErrorBodyV0 errorBodyV0FromJsonStr( String json ) {
        HttpErrorBodyV0 errorBody;
        try {
            errorBody = CreativeGsonUtil.getInstance().parseJson( json, HttpErrorBodyV0.class );
        } catch( Exception e ) {
            errorBody = null;
        }
        return errorBody;
    }

    public final HttpErrorBodyV1 errorBodyV1FromJsonStr( String json ) {
        HttpErrorBodyV1 errorBody;
        try {
            errorBody = CreativeGsonUtil.getInstance().parseJson( json, HttpErrorBodyV1.class );
        } catch( Exception e ) {
            errorBody = null;
        }
        return errorBody;
    }

    public final HttpErrorBodyV2 errorBodyV2FromJsonStr( String json ) {
        HttpErrorBodyV2 errorBody;
        try {
            errorBody = CreativeGsonUtil.getInstance().parseJson( json, HttpErrorBodyV2.class );
        } catch( Exception e ) {
            errorBody = null;
        }
        return errorBody;
    }


}
