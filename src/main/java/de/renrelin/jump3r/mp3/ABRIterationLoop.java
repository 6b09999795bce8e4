/*
 * Quantizes one MP3 frame for average-bitrate encoding. Bit targets per granule and channel are
 * computed up front; each granule and channel then runs through the shared Quantize object's outer
 * loop; finally the frame's bitrate is chosen from the VBR range. The loop writes encoder state in
 * gfp.internal_flags, namely masking_lower and bitrate_index.
 */
package de.renrelin.jump3r.mp3;

public final class ABRIterationLoop implements IIterationLoop {
    private final Quantize quantize;

    ABRIterationLoop(Quantize quan) {
        this.quantize = quan;
    }

    @Override
    public final void iteration_loop(LameGlobalFlags gfp, float[][] pe, float[] ms_ener_ratio,
                                     III_psy_ratio[][] ratio) {
        LameInternalFlags gfc = gfp.internal_flags;
        float[] l3_xmin = new float[39];
        float[] xrpow = new float[576];
        int[][] targ_bits = new int[2][2];
        int[] mean_bits = new int[1];
        int[] max_bits = new int[1];
        IIISideInfo l3_side = gfc.l3_side;

        quantize.calc_target_bits(gfp, pe, ms_ener_ratio, targ_bits, mean_bits, max_bits);

        for (int gr = 0; gr < gfc.mode_gr; ++gr) {
            // When mode_ext is 2, ms_convert is applied to the granule before its channels are
            // quantized.
            if (gfc.mode_ext == 2) {
                quantize.ms_convert(gfc.l3_side, gr);
            }

            for (int ch = 0; ch < gfc.channels_out; ++ch) {
                GrInfo cod_info = l3_side.tt[gr][ch];
                double masking_lower_db = cod_info.block_type != 2
                        ? gfc.PSY.mask_adjust
                        : gfc.PSY.mask_adjust_short;

                // Turns the dB adjustment into a power ratio; for example, -3 dB gives 10^-0.3,
                // about 0.5.
                gfc.masking_lower = (float) Math.pow(10.0D, masking_lower_db * 0.1D);
                quantize.init_outer_loop(gfc, cod_info);
                // If init_xrpow returns false, the outer loop is skipped for this channel, but
                // iteration_finish_one still runs.
                if (quantize.init_xrpow(gfc, cod_info, xrpow)) {
                    if (quantize.qupvt.calc_xmin(gfp, ratio[gr][ch], cod_info, l3_xmin) == 0) {
                        // When calc_xmin returns 0, this channel's target is replaced with the
                        // mean bits.
                        targ_bits[gr][ch] = mean_bits[0];
                    }

                    quantize.outer_loop(gfp, cod_info, l3_xmin, xrpow, ch, targ_bits[gr][ch]);
                }

                quantize.iteration_finish_one(gfc, gr, ch);
            }
        }

        // find the lowest bitrate whose reservoir can hold the frame
        gfc.bitrate_index = gfc.VBR_min_bitrate;

        int used_bits = 0;
        // Each try passes the previous try's bit count into ResvFrameBegin through MeanBits, and
        // used_bits keeps the count from the last try.
        for (; gfc.bitrate_index <= gfc.VBR_max_bitrate; ++gfc.bitrate_index) {
            MeanBits mb = new MeanBits(used_bits);
            int rc = quantize.rv.ResvFrameBegin(gfp, mb);
            used_bits = mb.bits;
            if (rc >= 0) {
                break;
            }
        }

        // Closes the reservoir using the bit count from the bitrate the search stopped at.
        quantize.rv.ResvFrameEnd(gfc, used_bits);
    }
}
