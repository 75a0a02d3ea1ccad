/*
 * Downloads a URL into a file and reports the progress as an Observable of percentages. Retrofit
 * from CreativeRetrofitManager builds DownloadApiService, and the streamed body is flatMapped into
 * an Observable that passes the stream, its length, the target path and the emitter to
 * FileUtils.write. That method sends the progress values, then completion or an error. A
 * CompositeDisposable is created for subscriptions and cleared by destroy.
 */
package com.melberix.team.download;

import com.melberix.creativecenter.http.CreativeRetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadApiStore {
    public CompositeDisposable mDisposables;//管理订阅者

    public DownloadApiStore() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
    }

    /**
     * Nothing is requested until a caller subscribes, and this method does not add the
     * subscription to mDisposables, so the caller must dispose it.
     */
    public Observable<Integer> downloadWithoutSubs(String url, final String fullPath) {
        return CreativeRetrofitManager.get().
                create(DownloadApiService.class).
                downLoad(url).
                flatMap(responseBody -> Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter){
                        // If reading the length or the bytes throws, the exception is swallowed,
                        // the length stays -1 and the original body stream is still passed to
                        // write.
                        long contentLenth=-1;
                        InputStream inputStream = responseBody.byteStream();
                        try {
                            if (responseBody.contentLength()==-1) {
                                // 长度未知时整体读入，之后从内存写出
                                byte[] bytes = responseBody.bytes();
                                contentLenth = bytes.length;
                                inputStream = new ByteArrayInputStream(bytes);
                            } else {
                                contentLenth = responseBody.contentLength();
                            }
                        }catch (Exception e){

                        }
                        // The file write runs inside subscribe, so it blocks whichever thread
                        // delivers the response until the copy ends.
                        FileUtils.write(inputStream, contentLenth, fullPath, emitter);
                    }
                }));
    }



    /**
     * mDisposables is null afterwards, so any later use of it on this instance throws.
     */
    public void destroy() {
        if (mDisposables != null) mDisposables.clear();
        mDisposables = null;
    }
}
