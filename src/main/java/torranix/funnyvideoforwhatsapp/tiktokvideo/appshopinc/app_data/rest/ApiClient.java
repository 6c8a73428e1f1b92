package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.rest;

import android.os.Handler;
import android.os.Looper;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.BuildConfig;
import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.Glob;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The server is Glob._url when that is set, else BuildConfig.BASE_URL. Callbacks run on the
     * main thread, where the screens update their lists.
     */
    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Glob._url != null ? Glob._url : BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
