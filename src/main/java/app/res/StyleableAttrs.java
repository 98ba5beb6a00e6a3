/*
 * Holds only constants: five index values and seven integer arrays, with no methods or state.
 */
package app.res;

/**
 * Styleable attribute arrays and their index constants.
 */
public final class StyleableAttrs {
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
    public static final int firstItemIndex = 0;
    public static final int secondItemIndex = 1;
    /**
     * final fixes each array reference but not its elements, so a write to an element changes the
     * value every reader sees.
     */
    public static final int[] frameAttrs = {
            16843173, 16843551, 16844359, 2130968620, 2130969116};
    public static final int[] chipAttrs = {
            2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025};
    public static final int[] toggleAttrs = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969017, 2130969026, 2130969027, 2130969028,
            2130969644};
    /**
     * paddingAttrs repeats the first and third values of marginAttrs in the same order.
     */
    public static final int[] marginAttrs = {
            16842755, 16842960, 16842961};
    public static final int[] paddingAttrs = {
            16842755, 16842961};
    public static final int[] textAttrs = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] iconAttrs = {
            16843173, 16844052};
}
