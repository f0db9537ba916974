package com.ralvevel.hk.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * 高斯模糊工具
 */
public class BlurHelper {

    private RenderScript renderScript;

    /**
     * Each helper holds one RenderScript context, so reuse the helper across blurs rather than
     * creating one per call.
     */
    public BlurHelper(@NonNull Context context){
        renderScript = RenderScript.create(context);
    }

    /**
     * 对截图进行高斯模糊
     * @param radius 模糊范围
     * @param bitmap  图片
     * @return
     */
    public Bitmap blurBitmap(@IntRange(from = 1,to = 25)int radius,Bitmap bitmap){

        // The blur script works on U8_4 elements, so the bitmap needs four 8-bit channels
        // (ARGB_8888).
        final Allocation input = Allocation.createFromBitmap(renderScript, bitmap); //创建 Allocation 内存
        final Allocation output = Allocation.createTyped(renderScript, input.getType()); // 创建 Allocation 内存类型
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript)); //创建模糊对象

        script.setRadius(radius);// 设置模糊半径，范围 0f < radius <= 25f
        script.setInput(input); // 设置要对谁进行模糊处理
        script.forEach(output); // 开始执行模糊操作，将最终结果输出 output
        // The result overwrites the passed bitmap, and the same instance is returned.
        output.copyTo(bitmap); // 将模糊结果拷贝到 bitmap
        input.destroy();
        output.destroy();
        script.destroy();

        return bitmap;
    }
}
