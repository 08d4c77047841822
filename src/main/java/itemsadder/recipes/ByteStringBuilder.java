/*
 * Produces a fixed 20-character string on each toString call by filling a byte array from shifted
 * integer constants and decoding it with the platform's default charset. The field value is only a
 * scratch slot: each step overwrites it before reading it, so its earlier contents never affect
 * the result and a call leaves it holding the last constant.
 */
package itemsadder.recipes;

class ByteStringBuilder
{
    int value;
    
    @Override
    public String toString() {
        // Each entry keeps only the low eight bits of its shifted constant, because the cast to
        // byte drops the rest; the unsigned shift fills the vacated high bits with zeros.
        final byte[] array = new byte[20];
        this.value = 837970175;
        array[0] = (byte)(this.value >>> 23);
        this.value = -1686145436;
        array[1] = (byte)(this.value >>> 19);
        this.value = 229612365;
        array[2] = (byte)(this.value >>> 6);
        this.value = -1849305844;
        array[3] = (byte)(this.value >>> 13);
        this.value = 115713651;
        array[4] = (byte)(this.value >>> 17);
        this.value = 734678411;
        array[5] = (byte)(this.value >>> 19);
        this.value = -308747962;
        array[6] = (byte)(this.value >>> 21);
        this.value = 13855158;
        array[7] = (byte)(this.value >>> 17);
        this.value = -2083667564;
        array[8] = (byte)(this.value >>> 13);
        this.value = -242121447;
        array[9] = (byte)(this.value >>> 10);
        this.value = 532950711;
        array[10] = (byte)(this.value >>> 5);
        this.value = -1457800077;
        array[11] = (byte)(this.value >>> 7);
        this.value = 401682158;
        array[12] = (byte)(this.value >>> 8);
        this.value = 55165540;
        array[13] = (byte)(this.value >>> 10);
        this.value = -5755511;
        array[14] = (byte)(this.value >>> 5);
        this.value = -957679516;
        array[15] = (byte)(this.value >>> 17);
        this.value = 377444131;
        array[16] = (byte)(this.value >>> 20);
        this.value = 527280887;
        array[17] = (byte)(this.value >>> 13);
        this.value = -1117769546;
        array[18] = (byte)(this.value >>> 7);
        this.value = 1726300602;
        array[19] = (byte)(this.value >>> 2);
        // new String(byte[]) decodes with the JVM's default charset, so the resulting characters
        // depend on that configured encoding.
        return new String(array);
    }
}
