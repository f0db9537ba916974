// Stand-in for TextStylePlus's click listener (obfuscated b_2): a(text) is called with the tapped piece's text.
package org.liushui.textstyleplus;

public interface b_2 {
    void a(String clickText);
}
