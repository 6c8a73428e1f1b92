package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.rest;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * One page of the server's videos; an empty list means there are no more pages.
     */
    @GET("getStatusVideoByCategory")
    Call<List<VideoModel>> getStatusVideoByCategory(@Query("page") int page, @Query("sort") String sort,
                                                    @Query("language") String language, @Query("category") int category);
}
