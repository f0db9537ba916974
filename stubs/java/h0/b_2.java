// Stand-in for the wheel view's OnItemSelectedListener (obfuscated h0.b_2): a(index) when the wheel settles on an item.
package h0;

public interface b_2 {
    void a(int index);
}
