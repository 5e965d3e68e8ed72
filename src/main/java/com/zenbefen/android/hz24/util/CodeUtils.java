/*
 * Makes picture check codes. createCode picks four characters from CHARS, and createBitmap paints
 * any given code on a 200x70 image. Each character gets a random colour, skew, boldness and height
 * offset, and four random lines are drawn across. The code is not stored here, so the caller keeps
 * it to compare with what the user types; the one shared instance shares its Random.
 */
package com.zenbefen.android.hz24.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture check codes: a random code of four letters and digits, drawn on a noisy image.
 */
public class CodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int LENGTH = 4;

    private static CodeUtils sInstance;

    private final Random mRandom = new Random();

    public static synchronized CodeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtils();
        }
        return sInstance;
    }

    public String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        // Splits the width into length + 1 slots: a four-character code gives a step of 40 and
        // left edges at 20, 60, 100 and 140.
        int step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // Skew ranges from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
            // The baseline is 49 plus an offset from -5 to 4.
            canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2f,
                    HEIGHT * 0.7f + mRandom.nextInt(10) - 5, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, so every colour is dark against the light grey background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
