/*
 * Groups three helpers. A static call hides the soft keyboard for a view's window. A date picker
 * dialog opens on today's date and records the chosen date in the instance's year, month and day
 * fields. A third method decodes a drawable resource and scales it by one factor on both axes.
 */
package com.torretro.dazhongwl.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import com.torretro.dazhongwl.listener.YZPicker;

import java.util.Calendar;
import java.util.Locale;

public class YXUtils {

  private Context context;
  private YZPicker picker;
  private int year, month, day;

  public YXUtils(Context context, YZPicker vissDatePicker) {
    super();
    this.picker = vissDatePicker;
    this.context = context;
  }

  /**
   * 收起软键盘
   */
  public static void packUp(Context context, View view) {
    InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.isActive();
    // Flag 0 requests hiding no matter how the keyboard was shown.
    imm.hideSoftInputFromWindow(view.getWindowToken(),
        0);
  }

  /*
   * 展示日期选择器
   */
  public void myDatePickerDialog() {

    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH); // 0-11 so 1 less
    day = calendar.get(Calendar.DAY_OF_MONTH);


    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        YXUtils.this.year = year;
        // After a pick, month is stored 1-based, but before a pick it holds Calendar's 0-based
        // value, so a March date reads 2 before a pick and 3 after.
        YXUtils.this.month = month + 1;
        YXUtils.this.day = dayOfMonth;
        view.setSpinnersShown(false);// 隐藏日选择器
      }

    };
    // The dialog expects the 0-based month, which is why the raw Calendar value is passed here.
    DatePickerDialog d = new DatePickerDialog(context, dateListener, year, month, day);
    d.show();
  }

  // 缩小原图片
  // 从资源文件中获取图片进行缩小
  public Bitmap small(Context context,int img,float scale) {
  		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), img);
      int bmpWidth = bmp.getWidth();
      int bmpHeight = bmp.getHeight();
      Matrix matrix = new Matrix();
      // 按比例缩放图片的尺寸
      matrix.postScale(scale, scale);
      // For example, scale 0.5 on a 200x100 bitmap gives about 100x50, and the last argument turns
      // on filtering. If the resource cannot be decoded, decodeResource returns null and getWidth
      // above throws.
      Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
      return resizeBmp;
  }

}
