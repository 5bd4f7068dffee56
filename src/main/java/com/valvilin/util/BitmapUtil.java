/*
 * Static helpers that decode, scale, circle-crop, frame and encode Android bitmaps. Styling goes
 * from applyStyle to addGradientBorder to circleCrop, so a styled result is a square holding a
 * round image inside a coloured ring. decodeStyledResource and applyBlueStyle are shortcuts into
 * that chain. createCheckBadge draws a separate round badge from scratch. decodeSampledFile loads
 * a downsampled file, and bitmapToPngBytes turns a bitmap into PNG bytes.
 */
package com.valvilin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.valvilin.app.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BitmapUtil {

    /**
     * If the resource cannot be decoded, decodeResource yields null and applyStyle passes that
     * null back.
     */
    public static Bitmap decodeStyledResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return applyStyle(bitmap, BitmapStyle.BASIC);
    }

    /**
     * Draws a 400-pixel round badge: a disc coloured by action, a white diagonal stroke kept
     * inside the disc, the time text and the large place text. With size 400, midSize is 200 and
     * both gap and textSize are about 66.7.
     */
    public static Bitmap createCheckBadge(Context context, CheckAction action, String timeText, String PlaceText) {
        int size = 400; // 徽章尺寸
        float midSize = size / 2F;
        float gap = midSize / 3;
        float textSize = midSize / 3;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 背景颜色
        int bgColor = 0;
        // An action without a case leaves bgColor at 0, which draws a fully transparent disc.
        switch (action) {
            case CHECK_IN:
                bgColor = context.getResources().getColor(R.color.bg_check_in);
                break;
            case CHECK_OUT:
                bgColor = context.getResources().getColor(R.color.bg_check_out);
                break;
            default:
        }

        // 画笔工具
        Paint paint = new Paint();

        // 初始化背景
        canvas.drawARGB(0, 0, 0, 0);

        // 画背景
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        canvas.drawCircle(midSize, midSize, midSize, paint);

        // 划线
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // SRC_ATOP paints only over pixels the disc already covers, so the stroke from (66.7, 400)
        // to (400, 66.7) is clipped to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint.setStrokeWidth(10);
        canvas.drawLine(gap, size, size, gap, paint);

        // text of time
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // The time text is left-aligned from the centre x, with its baseline near y 333 (200 +
        // 66.7 + 66.7).
        canvas.drawText(timeText, midSize, midSize + gap + textSize, paint);

        // text of place
        paint.setTextSize(midSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right alignment makes x the end of the text: the place name ends near x 276.7, with its
        // baseline on the horizontal centre line.
        canvas.drawText(PlaceText, gap + midSize + 10, midSize, paint);

        return bitmap;
    }


    /**
     * Cuts a circle from the largest square of the input. A portrait or square bitmap gives its
     * top square (200x300 uses rows 0 to 200). A landscape one gives its horizontally centred
     * square (300x200 uses columns 50 to 250). The corners of the square result are transparent,
     * and null input returns null.
     */
    public static Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int r, left, top, bottom, right;
        if (width <= height) {
            r = width / 2;
            left = 0;
            top = 0;
            bottom = width;
            right = width;
            height = width;
        } else {
            r = height / 2;
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
        }

        output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect scr = new Rect(left, top, right, bottom);
        Rect dst = new Rect(0, 0, width, height);
        RectF rectF = new RectF(dst);

        // 设置反锯齿
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The opaque disc only serves as a mask; its grey never shows, because SRC_IN keeps the
        // disc's alpha and takes colour from the source.
        canvas.drawCircle(r, r, r, paint);

        // 按原bitmap截取原图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // scr picks the source square and dst stretches it over the whole output, and SRC_IN keeps
        // it only inside the disc.
        canvas.drawBitmap(bitmap, scr, dst, paint);
        return output;
    }

    /**
     * Circle-crops the input and centres it inside a ring of borderWidth. Example: outerRadius 0,
     * borderWidth 10 and a 200-pixel circle give inset 5 and an output of 200 + (10 + 5) * 2 = 230
     * px. The ring's centre line is at radius 105, so its stroke spans 100 to 110, and the image
     * drawn at offset 15 fills radius 0 to 100. Pass at least one colour: one colour paints a
     * solid ring, several paint a top-to-bottom gradient.
     */
    public static Bitmap addGradientBorder(Bitmap bitmap,
                                           int outerRadius, float borderWidth, int... gradientColors) {
        if (bitmap == null) {
            return null;
        }
        Bitmap circleBitmap = circleCrop(bitmap);
        int inset = (int) (outerRadius + borderWidth / 2F);
        // circleCrop returns a square, so its height is also its width.
        int circleWidth = circleBitmap.getHeight();
        int outputSize = circleWidth + ((int) borderWidth + inset) * 2;
        int center = outputSize / 2;

        Bitmap output = Bitmap.createBitmap(outputSize, outputSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (gradientColors.length == 1) {
            paint.setColor(gradientColors[0]);
        } else {
            Shader shader = new LinearGradient(center, 0, center, outputSize,
                    gradientColors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, center - borderWidth, paint);
        // Clearing the paint drops the stroke style and shader, so they do not affect how the
        // image is drawn.
        paint.reset();
        float offset = inset + borderWidth;
        canvas.drawBitmap(circleBitmap, offset, offset, paint);
        return output;
    }

    /**
     * Scales uniformly by the smaller of the two ratios, so the result fits inside width x height
     * and keeps its aspect ratio. Example: 400x200 into 100x100 gives factors 0.25 and 0.5, so
     * 0.25 is used for both and the result is 100x50.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width) / oldWidth;
        float scaleHeight = ((float) height) / oldHeight;
        if (scaleWidth > scaleHeight) {
            scaleWidth = scaleHeight;
        } else {
            scaleHeight = scaleWidth;
        }
        matrix.postScale(scaleWidth, scaleHeight);

        // true turns on filtering, which smooths the pixels when the matrix resamples them.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth,
                oldHeight, matrix, true);
        return newBitmap;
    }

    /**
     * Turns each style into a border width and ARGB colour, then calls addGradientBorder with
     * outerRadius 0. BASIC is a 10 px white ring at alpha 51, BLUE an 8 px light blue ring at
     * alpha 153, and WHITE a 5 px opaque white ring.
     */
    public static Bitmap applyStyle(Bitmap originBitmap, BitmapStyle style) {
        Bitmap finalBitmap = null;
        if (originBitmap == null) {
            return null;
        }
        switch (style) {
            case BASIC:
                finalBitmap = addGradientBorder(originBitmap, 0, 10,
                        Color.argb(51, 255, 255, 255));
                break;
            case BLUE:
                finalBitmap = addGradientBorder(originBitmap, 0, 8,
                        Color.argb(153, 106, 217, 248));
                break;
            case WHITE:
                finalBitmap = addGradientBorder(originBitmap, 0, 5,
                        Color.argb(255, 255, 255, 255));
                break;
            // Every current BitmapStyle constant has its own case above, so none of them reaches
            // this branch.
            default:
                finalBitmap = addGradientBorder(originBitmap, 0, 10,
                        Color.argb(255, 255, 255, 255));
                break;
        }
        return finalBitmap;
    }

    /**
     * Decodes a file so its longer side comes out near reqHeight pixels; for landscape images that
     * side is the width. A bounds-only pass reads the size first, then the real decode subsamples.
     * Returns null for a null path, a missing file or an OutOfMemoryError.
     */
    public static Bitmap decodeSampledFile(String pathName, int reqHeight) {
        Bitmap finalBitmap = null;
        try {
            if (pathName != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, no pixels are allocated; only outWidth and
                // outHeight are filled in.
                BitmapFactory.decodeFile(pathName, options);

                int width = options.outWidth;
                int height = options.outHeight;
                double scale = 0d;
                if (width > height) {
                    scale = (double) width / reqHeight;
                    width = reqHeight;
                    height = (int) (height / scale);
                } else {
                    scale = (double) height / reqHeight;
                    height = reqHeight;
                    width = (int) (width / scale);
                }

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                // 计算图片的缩放倍数
                options2.inSampleSize = (int) (scale + 0.9);
                options2.inJustDecodeBounds = false;
                // Only inSampleSize sets the decoded size; the decoder writes the final size back
                // into these fields.
                options2.outWidth = width;
                options2.outHeight = height;
                FileInputStream fileInputStream = new FileInputStream(pathName);
                try {
                    finalBitmap = BitmapFactory.decodeStream(
                            new BufferedInputStream(fileInputStream), null, options2);
                } finally {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError, the method logs it, hints a garbage collection and still
            // returns null.
            LogUtil.debug("OOM", "内存溢出");
            System.gc();
            e.printStackTrace();
        }
        return finalBitmap;

    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. The bitmap is
     * recycled only after compress has read it, and only when recycleBmp is true; after that, the
     * caller must not use it.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycleBmp) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        if (recycleBmp) {
            bitmap.recycle();
        }
        byte[] data = bao.toByteArray();
        try {
            bao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Bitmap applyBlueStyle(Bitmap originBitmap) {
        return applyStyle(originBitmap, BitmapStyle.BLUE);
    }

}
