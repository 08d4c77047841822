/*
 * Builds a fixed 50-byte array by shifting hardcoded int constants and returns it as a String.
 * Each call rebuilds the array from the same constants, so every call returns an equal string. The
 * constructor's token argument is ignored, and the only state is a scratch int that each step
 * overwrites.
 */
package itemsadder.recipes;

class TextConstant {
    /**
     * Holds each constant only long enough to shift it; after toString returns, it keeps the last
     * constant assigned.
     */
    int scratch;

    /**
     * The token is taken but never stored or read.
     */
    TextConstant(final ConstructorToken t) {

    }

    public String toString() {
        // Each byte is the low eight bits left after an unsigned right shift of a 32-bit constant
        // by between 2 and 24 places; the byte cast drops the higher bits and may produce negative
        // values. new String(byte[]) decodes with the platform's default charset, so bytes outside
        // ASCII may decode differently on different platforms.
        byte[] bytes = new byte[50]; scratch = -838753988; bytes[0] = (byte) (scratch >>> 10); scratch = -1167608519; bytes[1] = (byte) (scratch >>> 23); scratch = 1948099548; bytes[2] = (byte) (scratch >>> 24); scratch = 1223404992; bytes[3] = (byte) (scratch >>> 2); scratch = 1489707942; bytes[4] = (byte) (scratch >>> 4); scratch = 1422077930; bytes[5] = (byte) (scratch >>> 8); scratch = -280237700; bytes[6] = (byte) (scratch >>> 14); scratch = 255298489; bytes[7] = (byte) (scratch >>> 3); scratch = 317614401; bytes[8] = (byte) (scratch >>> 17); scratch = 1404794835; bytes[9] = (byte) (scratch >>> 8); scratch = 170800907; bytes[10] = (byte) (scratch >>> 16); scratch = -578368088; bytes[11] = (byte) (scratch >>> 5); scratch = -1987419690; bytes[12] = (byte) (scratch >>> 8); scratch = 1463925312; bytes[13] = (byte) (scratch >>> 20); scratch = 312294139; bytes[14] = (byte) (scratch >>> 14); scratch = 111978383; bytes[15] = (byte) (scratch >>> 13); scratch = 499029664; bytes[16] = (byte) (scratch >>> 18); scratch = -711855092; bytes[17] = (byte) (scratch >>> 18); scratch = 1696842610; bytes[18] = (byte) (scratch >>> 24); scratch = 1218931140; bytes[19] = (byte) (scratch >>> 12); scratch = -1761499503; bytes[20] = (byte) (scratch >>> 23); scratch = -214526166; bytes[21] = (byte) (scratch >>> 12); scratch = 1581490380; bytes[22] = (byte) (scratch >>> 11); scratch = 830059635; bytes[23] = (byte) (scratch >>> 19); scratch = 241808910; bytes[24] = (byte) (scratch >>> 21); scratch = -708691424; bytes[25] = (byte) (scratch >>> 18); scratch = 1025352727; bytes[26] = (byte) (scratch >>> 10); scratch = 1509858523; bytes[27] = (byte) (scratch >>> 22); scratch = 1878698094; bytes[28] = (byte) (scratch >>> 24); scratch = 382190503; bytes[29] = (byte) (scratch >>> 3); scratch = 2081916405; bytes[30] = (byte) (scratch >>> 5); scratch = -1932340590; bytes[31] = (byte) (scratch >>> 9); scratch = -1676029058; bytes[32] = (byte) (scratch >>> 10); scratch = 12997516; bytes[33] = (byte) (scratch >>> 12); scratch = -1800556738; bytes[34] = (byte) (scratch >>> 13); scratch = -1171357699; bytes[35] = (byte) (scratch >>> 13); scratch = 102600192; bytes[36] = (byte) (scratch >>> 20); scratch = 423558258; bytes[37] = (byte) (scratch >>> 22); scratch = -1399126213; bytes[38] = (byte) (scratch >>> 21); scratch = -681891031; bytes[39] = (byte) (scratch >>> 3); scratch = 1211200407; bytes[40] = (byte) (scratch >>> 3); scratch = -1211959538; bytes[41] = (byte) (scratch >>> 12); scratch = 299212396; bytes[42] = (byte) (scratch >>> 18); scratch = 875641397; bytes[43] = (byte) (scratch >>> 7); scratch = 1004750876; bytes[44] = (byte) (scratch >>> 11); scratch = -1651374670; bytes[45] = (byte) (scratch >>> 2); scratch = -2098886941; bytes[46] = (byte) (scratch >>> 20); scratch = -105325259; bytes[47] = (byte) (scratch >>> 6); scratch = 113013885; bytes[48] = (byte) (scratch >>> 15); scratch = 1710504482; bytes[49] = (byte) (scratch >>> 7); return new String(bytes);
    }
}
