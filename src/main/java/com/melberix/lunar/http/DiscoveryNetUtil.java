/*
 * Sends four discovery requests for an activity and hands each outcome to a LocalNetCallBackV2.
 * Every method builds its service observable and composes a ThreadTransformer. When an activity
 * was given, it also binds the observable to that activity's lifecycle. It then subscribes a
 * CommonSubcriber whose success, failure and network-error hooks forward to the callback. The
 * service proxy is created once per instance from the shared RetrofitManager and reused by every
 * call. checkImage differs only in choosing one of four endpoints from the app's configured
 * environment.
 */
package com.melberix.lunar.http;

import com.melberix.lunar.MainApplication;
import com.melberix.lunar.bean.GetMiaoCodeRequest;
import com.melberix.lunar.bean.GetMiaoCodeResponse;
import com.melberix.lunar.bean.ImageCheckRequest;
import com.melberix.lunar.bean.ImageCheckResult;
import com.melberix.lunar.bean.UploadResponse;
import com.melberix.lunar.bean.WorkDetailInfo;
import com.melberix.lunar.bean.WorkVO;
import com.melberix.lunar.retro2.api.DiscoveryService;
import com.melberix.lunar.retro2.response.CommonSubcriber;
import com.melberix.lunar.retro2.rxlive.RxActivity;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.http.transform.ThreadTransformer;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryNetUtil extends NetUtils {

    public DiscoveryService discoveryService;

    public RxActivity context;

    /**
     * Leaves context null, so requests made through this instance are never bound to a lifecycle.
     */
    public DiscoveryNetUtil() {
        discoveryService = RetrofitManager.get().create(DiscoveryService.class);
    }

    public DiscoveryNetUtil(RxActivity context) {
        discoveryService = RetrofitManager.get().create(DiscoveryService.class);
        this.context = context;
    }

    /**
     * Each of the subscriber's three hooks maps to the callback method with the same role.
     */
    public void getWorkDetail(long workId, final LocalNetCallBackV2<WorkDetailInfo> simpleResponse) {
        Observable<Response<WorkDetailInfo>> subject = discoveryService.getWorkDetail(workId)
                .compose(new ThreadTransformer<>());

        if (context != null) {
            subject = subject.compose(context.bindRxLifeCycle());
        }

        subject.safeSubscribe(new CommonSubcriber<WorkDetailInfo>() {
            @Override
            public void onSuccess(WorkDetailInfo dataBean) {
                simpleResponse.onSuc(dataBean);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                simpleResponse.onErr(errorCode, msg);
            }

            @Override
            public void onNetError(String errorCode, String errorMessage) {
                simpleResponse.onNetError();
            }
        });
    }

    /**
     * Same flow as the fragment helper's shareMiaoCode, except that it is bound to an activity.
     */
    public void shareMiaoCode(GetMiaoCodeRequest request, final LocalNetCallBackV2<GetMiaoCodeResponse> simpleResponse) {
        Observable<Response<GetMiaoCodeResponse>> subject = discoveryService.shareMiaoCode(request)
                .compose(new ThreadTransformer<>());

        if (context != null) {
            subject = subject.compose(context.bindRxLifeCycle());
        }

        subject.safeSubscribe(new CommonSubcriber<GetMiaoCodeResponse>() {
            @Override
            public void onSuccess(GetMiaoCodeResponse dataBean) {
                simpleResponse.onSuc(dataBean);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                simpleResponse.onErr(errorCode, msg);
            }

            @Override
            public void onNetError(String errorCode, String errorMessage) {
                simpleResponse.onNetError();
            }
        });
    }

    /**
     * type is passed to the service unchanged alongside the work; its range is not checked here.
     */
    public void uploadByType(int type, WorkVO workVO, final LocalNetCallBackV2<UploadResponse> simpleResponse) {
        Observable<Response<UploadResponse>> subject = discoveryService.uploadByType(type,workVO)
                .compose(new ThreadTransformer<>());

        if (context != null) {
            subject = subject.compose(context.bindRxLifeCycle());
        }

        subject.safeSubscribe(new CommonSubcriber<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse dataBean) {
                simpleResponse.onSuc(dataBean);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                simpleResponse.onErr(errorCode, msg);
            }

            @Override
            public void onNetError(String errorCode, String errorMessage) {
                simpleResponse.onNetError();
            }
        });
    }

    /**
     * Wraps the url in an ImageCheckRequest with a single parameter, PULP, before choosing the
     * endpoint.
     */
    public void checkImage(String url,final LocalNetCallBackV2<ImageCheckResult> simpleResponse){
        ImageCheckRequest imageCheckRequest=new ImageCheckRequest();
        imageCheckRequest.setUri(url);
        List<String> params=new ArrayList<>();
        params.add("PULP");
        imageCheckRequest.setParams(params);
        Observable<Response<ImageCheckResult>> subject=null;
        String environment= MainApplication.configVO.getEnv();
        // Environment names match exactly and case-sensitively, and anything else, including a
        // null env, goes to the test endpoint; for example "Release" or "prod" both select
        // checkImageTest.
        if("release".equals(environment)){
            subject=discoveryService.checkImageRelease(imageCheckRequest).compose(new ThreadTransformer<>());
        }else if("staging".equals(environment)){
            subject=discoveryService.checkImageStaging(imageCheckRequest).compose(new ThreadTransformer<>());
        }else if("dev".equals(environment)){
            subject=discoveryService.checkImageDev(imageCheckRequest).compose(new ThreadTransformer<>());
        }else{
            subject=discoveryService.checkImageTest(imageCheckRequest).compose(new ThreadTransformer<>());
        }
        // Applied after the endpoint choice, so every branch gets the same lifecycle binding.
        if (context != null) {
            subject=subject.compose(context.bindRxLifeCycle());
        }
        subject.safeSubscribe(new CommonSubcriber<ImageCheckResult>() {
            @Override
            public void onSuccess(ImageCheckResult dataBean) {
                simpleResponse.onSuc(dataBean);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                simpleResponse.onErr(errorCode, msg);
            }

            // onNetError takes no arguments, so the error code and message are dropped.
            @Override
            public void onNetError(String errorCode, String errorMessage) {
                simpleResponse.onNetError();
            }
        });


    }
}
