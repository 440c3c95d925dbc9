/*
 * Clips drawing to a circle centred in the view whose radius is half the shorter side. Example: a
 * 200×100 view gets a circle centred at (100, 50) with radius 50.
 */
package com.landetix.app.alarma.medicamento.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its picture inside the largest circle the view holds.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path circulo = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so a change of size takes effect.
        circulo.reset();
        circulo.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from spreading to later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(circulo);
        super.onDraw(canvas);
        canvas.restore();
    }
}
