package mobi.quarador.music.standard.util;

/**
 * line split helper
 */
public final class LineUtils {

    /**
     * Returns the index of the eighth "\n", which ends the first eight lines of readLyrics.
     */
    public static int findLineEnd(String readLyrics){
        int fromIndex = -1;
        for (int index = 0; index < 8 ;index ++){
            // Each search starts just past the previous match; the first one starts at 0.
            fromIndex += 1;
            fromIndex = readLyrics.indexOf("\n", fromIndex);
        }
        return fromIndex;
    }

    /**
     * Finds the position of the newline that ends the line at the given index
     * @param selectIndex selected line index
     * @return index of the (selectIndex + 1)-th newline
     */
    public static int findLineEndAt(String readLyrics, int selectIndex){
        int fromIndex = -1;
        // selectIndex 0 gives the first newline, 1 the second, and so on.
        for (int index = 0; index < selectIndex + 1;index ++){
            fromIndex += 1;
            fromIndex = readLyrics.indexOf("\n", fromIndex);
        }
        return fromIndex;
    }

    /**
     * @param readLyrics content to be counted
     * @return number of line separators in the content
     */
    public static int countLineSeparators(CharSequence readLyrics) {
        int count =  0;
        // Each one-character slice is compared, so only a one-character line separator such as
        // "\n" can ever be counted.
        for(int i = 0; i < readLyrics.length(); i++) {
            CharSequence c = readLyrics.subSequence(i, i+1);
            if (c.toString().equals(System.getProperty("line.separator"))) {
                count++;
            }
        }
        return count;
    }

}
