/*
 * Computes a 32-bit MurmurHash2-style hash of len bytes starting at offset, with the seed mixed in
 * first.
 */
package android.taobao.agoo.util;

public class MurmurHash {

	public static int hash(byte[] data, int offset, int len, int seed) {
		int m = 0x5bd1e995;
		int r = 24;

		int h = seed ^ len;
		
		int len_4 = len >> 2;
		
		for(int i=0;i<len_4;i++){
			int i_4 = i<<2;
			// Reads each 4-byte block little-endian. The unmasked top byte's sign extension is
			// shifted out by the three 8-bit shifts.
			int k = data[offset + i_4 + 3];
			k = k << 8;
			k = k | (data[offset + i_4 + 2] & 0xff);
			k = k << 8;
			k = k | (data[offset + i_4+ 1] & 0xff) ;
			k = k << 8;
            k = k | (data[offset + i_4 + 0] & 0xff);
            k *= m;
            k ^= k >>> r;
            k *= m;

            h *= m;
            h ^= k;
		}
		
		
		// avoid calculating modulo
        int len_m = len_4 << 2;
        // Counts the tail bytes, len mod 4; e.g. len 7 gives one block and 3 tail bytes.
        int left = len - len_m;
        
        if (left != 0)
        {
            if (left >= 3)
            {
                h ^= (data[offset + len - 3] & 0xff) << 16;
            }
            if (left >= 2)
            {
                h ^= (data[offset + len - 2] & 0xff) << 8;
            }
            if (left >= 1)
            {
                h ^= (data[offset + len - 1] & 0xff);
            }

            h *= m;
        }

        // Final avalanche, so every input bit affects the output bits.
        h ^= h >>> 13;
        h *= m;
        h ^= h >>> 15;

        return h;

	}

}
