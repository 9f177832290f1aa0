/*
 * Holds a static, shared list of picked image paths; the class cannot be instantiated.
 */
package com.drarevia.property.widgets.photoview;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的路径（全局）
 */
public class Bimp {

    public static List<String> drr = new ArrayList<>();

    private Bimp() {
    }
}
