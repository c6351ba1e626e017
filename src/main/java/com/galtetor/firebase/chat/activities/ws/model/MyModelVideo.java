/*
 * Plain holder for a name with optional image and video URLs, built through three constructors
 * that set fewer fields in turn; it has no Jackson annotations.
 */
package com.galtetor.firebase.chat.activities.ws.model;

public class MyModelVideo {

    private String Name, Image_url, Video_url;

    /**
     * Arguments come in video, image, name order, so swapping two Strings still compiles but
     * stores them in the other fields.
     */
    public MyModelVideo(String Video_url, String Image_url, String Name) {
        this.Video_url = Video_url;
        this.Image_url = Image_url;
        this.Name = Name;
    }

    public MyModelVideo(String Image_url, String Name) {

        this.Image_url = Image_url;
        this.Name = Name;
    }

    /**
     * Setting Image_url to null matches its default; both URL getters return null here.
     */
    public MyModelVideo(String Name) {
        this.Image_url = null;
        this.Name = Name;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage_url() {
        return Image_url;
    }

    public void setImage_url(String image_url) {
        Image_url = image_url;
    }

    public String getVideo_url() {
        return Video_url;
    }

    public void setVideo_url(String video_url) {
        Video_url = video_url;
    }
}
