/*
 * Quantizes one MP3 frame at a constant bitrate. The reservoir is opened once to get the frame's
 * mean bits. Each granule's bits are then split between channels from the perceptual entropy, and
 * each channel runs through the quantizer's outer loop. The reservoir is closed with that same
 * mean count.
 */
package de.renrelin.jump3r.mp3;

public final class CBRNewIterationLoop implements IIterationLoop {
    private final Quantize quantize;

    CBRNewIterationLoop(Quantize quan) {
        this.quantize = quan;
    }

    @Override
    public void iteration_loop(LameGlobalFlags gfp, float[][] pe, float[] ms_ener_ratio,
                               III_psy_ratio[][] ratio) {
        LameInternalFlags gfc = gfp.internal_flags;
        float[] l3_xmin = new float[39];
        float[] xrpow = new float[576];
        int[] targ_bits = new int[2];
        IIISideInfo l3_side = gfc.l3_side;
        MeanBits mb = new MeanBits(0);
        // The return value is ignored; only the bit count written into mb is used.
        quantize.rv.ResvFrameBegin(gfp, mb);
        int mean_bits = mb.bits;

        for (int gr = 0; gr < gfc.mode_gr; ++gr) {
            // on_pe fills targ_bits for this granule's channels, and the max_bits it returns also
            // bounds the rebalance in reduce_side below.
            int max_bits = quantize.qupvt.on_pe(gfp, pe, targ_bits, mean_bits, gr, gr);
            if (gfc.mode_ext == 2) {
                quantize.ms_convert(gfc.l3_side, gr);
                // With mode_ext 2, reduce_side shifts the targets between channels using this
                // granule's energy ratio.
                quantize.qupvt.reduce_side(targ_bits, ms_ener_ratio[gr], mean_bits, max_bits);
            }

            for (int ch = 0; ch < gfc.channels_out; ++ch) {
                GrInfo cod_info = l3_side.tt[gr][ch];
                double masking_lower_db = cod_info.block_type != 2
                        ? gfc.PSY.mask_adjust
                        : gfc.PSY.mask_adjust_short;

                gfc.masking_lower = (float) Math.pow(10.0D, masking_lower_db * 0.1D);
                quantize.init_outer_loop(gfc, cod_info);
                if (quantize.init_xrpow(gfc, cod_info, xrpow)) {
                    quantize.qupvt.calc_xmin(gfp, ratio[gr][ch], cod_info, l3_xmin);
                    // calc_xmin's result is ignored here, so the targets are never replaced with
                    // the mean bits as in the ABR loop.
                    quantize.outer_loop(gfp, cod_info, l3_xmin, xrpow, ch, targ_bits[ch]);
                }

                quantize.iteration_finish_one(gfc, gr, ch);
            }
        }

        quantize.rv.ResvFrameEnd(gfc, mean_bits);
    }
}
