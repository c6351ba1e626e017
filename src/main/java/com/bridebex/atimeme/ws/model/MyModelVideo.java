/*
 * Holds a name with an optional image URL and video URL, with no JSON annotations. The three
 * constructors set the name plus none, one or both URLs, and leave the rest null.
 */
package com.bridebex.atimeme.ws.model;

public class MyModelVideo {

    private String Name;
    private String Image_url;
    private String Video_url;


    /**
     * Argument order is video, image, name, unlike the two-string constructor's image, name.
     * Swapping them still compiles, since every argument is a String.
     */
    public MyModelVideo(String video_url, String image_url, String name) {
        Video_url = video_url;
        Image_url = image_url;
        Name = name;

    }


    public MyModelVideo(String image_url, String name) {
        Image_url = image_url;
        Name = name;
    }

    public MyModelVideo(String name) {
        Name = name;
        Image_url=null;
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
