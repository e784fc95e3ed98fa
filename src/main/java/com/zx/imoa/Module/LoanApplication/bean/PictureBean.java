/*
 * Describes one picture slot: a local path, a state flag, a position, a type, a network path and a
 * flag for whether the image is remote. The no-argument constructor leaves the ints at 0 and the
 * strings null. The five-argument one sets everything except return_path, which stays null until
 * setReturn_path is called.
 */
package com.zx.imoa.Module.LoanApplication.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {
    private String url_path;//截图路径 压缩前
    private int state;//0 增加框 1 截图
    /**
     * Only stored here; this class puts no range on it.
     */
    private int position;
    private int type;//影像件类型 1页面

    public PictureBean() {
    }

    private String return_path;//网络路径
    private int http_image;//是否是网络图片 0：否 1：是



    public PictureBean(String url_path, int state, int position, int type, int http_image) {
        this.url_path = url_path;
        this.state = state;
        this.position = position;
        this.type = type;
        this.http_image = http_image;
    }

    public String getUrl_path() {
        return url_path;
    }

    public void setUrl_path(String url_path) {
        this.url_path = url_path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReturn_path() {
        return return_path;
    }

    public void setReturn_path(String return_path) {
        this.return_path = return_path;
    }

    public int getHttp_image() {
        return http_image;
    }

    public void setHttp_image(int http_image) {
        this.http_image = http_image;
    }
}
