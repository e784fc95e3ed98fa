/*
 * Maps a drawable name to its mipmap resource id by reflection.
 */
package com.zx.imoa.Module.MyAPP.tools;

import com.zx.imoa.R;

import java.lang.reflect.Field;

public class RecyclerUtils {

    public static int getMipMapImageSrcIdWithReflectByName(String imageName) {

        int drawableId = -1;
        try {
            Field field = R.mipmap.class.getDeclaredField(imageName);
            field.setAccessible(true);
            drawableId = field.getInt(new R.mipmap());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing name, prints the trace and returns icon_no_image
            // instead.
            drawableId = R.mipmap.icon_no_image;
        }
        return drawableId;
    }
}
