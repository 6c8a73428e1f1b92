package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.model;

/**
 * One video of the server's list. Gson fills it from the JSON fields of the same names, and the
 * favourites table stores it.
 */
public class VideoModel {
    private String videoId;
    private String videoUrl;
    private String videoTitle;
    private String videoThumbnail;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }
}
