/*
 * Handles a custom dzfont tag for Html.fromHtml, turning its color and size attributes into spans
 * over the text it encloses. The opening tag clears the attribute map and records the current
 * output length as the start. The closing tag records the end and applies the spans. Attributes
 * are pulled from the parser by reflection on every callback, and only one start offset is kept,
 * so a closing tag always spans back to the most recent opening one.
 */
package brarolin.dz.base.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class FontTagHandler implements Html.TagHandler {

    /**
     * Attributes collect here across callbacks. The map is cleared only when a dzfont tag opens,
     * so entries read from other tags in between remain.
     */
    final HashMap<String, String> attributes = new HashMap<String, String>();

    private int startOffset = 0;
    private int endOffset = 0;

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if (opening && tag.equalsIgnoreCase("dzfont")) attributes.clear();
        readAttributes(xmlReader);
        if (tag.equalsIgnoreCase("dzfont")) {
            if (opening) {
                markStart(tag, output, xmlReader);
            } else {
                applySpan(tag, output, xmlReader);
            }
        }
    }

    public void markStart(String tag, Editable oupput, XMLReader xmlReader) {
        startOffset = oupput.length();
    }

    public void applySpan(String tag, Editable output, XMLReader xmlReader) {

        endOffset = output.length();
        String color = attributes.get("color");
        String size = attributes.get("size");
        // A size such as "14px" is cut to "14" and converted from dp to pixels. A value without
        // "px" is used as is.
        if (size != null) size = size.split("px")[0];

        // Both attributes are needed for the custom spans. If either is missing, the text gets
        // only the fallback color 0xff2b2b2b and no size span.
        if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(size)) {

            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.parseColor(color));
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted later at either edge from taking on the
            // span.
            output.setSpan(foregroundColorSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            AbsoluteSizeSpan absoluteSizeSpan =
                    new AbsoluteSizeSpan(DeviceUtils.dpToPx(Integer.parseInt(size)));
            output.setSpan(absoluteSizeSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(0xff2b2b2b);
            output.setSpan(foregroundColorSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    // 通过反射读取解析器内部当前元素的属性
    private void readAttributes(XMLReader xmlReader) {
        // Any reflection failure is caught and ignored, and the map keeps its previous contents.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField(
                    "theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // The reflected array holds five strings per attribute, with the name taken at offset
            // 1 and the value at offset 4, so attribute i is read from i * 5 + 1 and i * 5 + 4.
            for (int i = 0; i < len; i++)
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);

        } catch (Exception e) {

        }
    }
}
