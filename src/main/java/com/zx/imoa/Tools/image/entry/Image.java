/*
 * A selectable image identified by its file path. equals and hashCode both use only the path, so
 * two instances with equal paths match each other in lists and sets.
 */
package com.zx.imoa.Tools.image.entry;

/**
 * 图片选择器中的一张图片，路径相同即为同一张
 */
public class Image {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        String other = ((Image) o).path;
        // Two null paths count as equal, which agrees with hashCode returning 0 for null.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
