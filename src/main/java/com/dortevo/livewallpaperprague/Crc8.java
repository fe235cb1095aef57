package com.dortevo.livewallpaperprague;

/**
 * Shift register seeded with the constructor value; each call advances it by eight steps.
 */
public final class Crc8
{
    private long state = 0;
    
    public Crc8(long seed) {
        state = seed;
    }

    // shifts the register eight times and collects the low bits into one byte
    public final int computeCrc8() {
        int tmp_crc = 0;
        long tmp_data = 0;

        // Right-shifts the state; when the dropped bit is 1 the feedback constant is XORed in.
        // Each new low bit becomes bit i of the result, so the output stays within 0 to 255.
        for (int i = 0; i < 8; i++) {
            tmp_data = state;
            if ((tmp_data & 1) == 0) {
                tmp_data = (tmp_data >> 1) ^ 0;
            }
            else {
                tmp_data = (tmp_data >> 1) ^ 0xFFFFFFFF80000057L;
            }
            state = tmp_data;
            tmp_crc |= ((tmp_data & 1) << i);
        }

        return tmp_crc;
    }
}
