// Stand-in for TextStylePlus's ClickListener: click(text) is called with the tapped piece's text.
package org.liushui.textstyleplus;

public interface ClickListener {
    void click(String clickText);
}
