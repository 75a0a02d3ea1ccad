/*
 * Sends discovery requests on behalf of a fragment and reports each outcome through a
 * LocalNetCallBackV2. Both methods build the service observable and compose a ThreadTransformer.
 * When a fragment was given, they also bind the observable to its lifecycle. They then subscribe a
 * CommonSubcriber whose three hooks forward to the matching callback methods. The service proxy is
 * created once in the constructor and shared by both calls.
 */
package com.melberix.lunar.http;

import com.melberix.lunar.bean.GetMiaoCodeRequest;
import com.melberix.lunar.bean.GetMiaoCodeResponse;
import com.melberix.lunar.retro2.api.DiscoveryService;
import com.melberix.lunar.retro2.response.CommonSubcriber;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.http.transform.ThreadTransformer;
import com.prinetia.xzz.rx.lifecycle.RxLifeFragment;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.List;
import java.util.Set;

public class DiscoveryFragmentNetUtil extends NetUtils {

    public DiscoveryService discoveryService;

    public RxLifeFragment context;

    public DiscoveryFragmentNetUtil(RxLifeFragment context) {
        discoveryService = RetrofitManager.get().create(DiscoveryService.class);
        this.context = context;
    }

    public void shareMiaoCode(GetMiaoCodeRequest request, final LocalNetCallBackV2<GetMiaoCodeResponse> simpleResponse) {
        Observable<Response<GetMiaoCodeResponse>> subject = discoveryService.shareMiaoCode(request)
                .compose(new ThreadTransformer<>());

        // A null fragment is accepted; the request then runs without any lifecycle binding.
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
                // The callback's onNetError takes no parameters, so the error code and message are
                // lost here.
                simpleResponse.onNetError();
            }
        });
    }

    /**
     * Work ids go out as a set, so duplicates are already removed before the request; the callback
     * receives a list of ids back.
     */
    public void checkWork(Set<Long> workIds,LocalNetCallBackV2<List<Long>> simpleResponse){
        Observable<Response<List<Long>>> subject = discoveryService.checkWork(workIds)
                .compose(new ThreadTransformer<>());
       if (context != null) {
            subject = subject.compose(context.bindRxLifeCycle());
       }
        subject.safeSubscribe(new CommonSubcriber<List<Long>>() {
            @Override
            public void onSuccess(List<Long> dataBean) {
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
}
