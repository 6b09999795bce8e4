/*
 * Chooses scalefac_scale, preflag and global gain for a long-block granule, then sets its
 * scalefactors. Each band's distance below vbrmax is checked against four encodings (scale 0 or 1,
 * with or without pretab), keeping the largest overshoot for each encoding. The preflag encodings
 * are dropped if any band would fall to its minimum. The first encoding with the smallest
 * overshoot is picked, and scalefactors relative to the gain go to set_scalefacs.
 */
package de.renrelin.jump3r.mp3;

final class LongBlockConstrain implements VBRQuantize.alloc_sf_f {
    private final VBRQuantize vbrQuantize;

    LongBlockConstrain(VBRQuantize vbrQuantize) {
        this.vbrQuantize = vbrQuantize;
    }

    @Override
    public void alloc(VBRQuantize.algo_t that, int[] vbrsf, int[] vbrsfmin, int vbrmax) {
        GrInfo cod_info = that.cod_info;
        LameInternalFlags gfc = that.gfc;
        int mingain_l = that.mingain_l;
        int psymax = cod_info.psymax;
        int[] max_range;
        // mode_gr 2 uses max_range_long; otherwise the max_range_long_lsf_pretab table is used for
        // the pretab variants.
        if (gfc.mode_gr == 2) {
            max_range = VBRQuantize.max_range_long;
        } else {
            max_range = VBRQuantize.max_range_long_lsf_pretab;
        }

        // All maxima start at 0, so bands that fit leave them at zero instead of pulling them
        // negative.
        int maxover1p = 0;
        int delta = 0;
        int maxover0p = 0;
        int maxover0 = 0;
        int maxover1 = 0;

        for (int sfb = 0; sfb < psymax; ++sfb) {
            // Example: vbrmax 20, vbrsf 8 and range 7 give v 12 and v0 = 12 - 14 = -2, which fits;
            // a range of 4 would give v0 4, an overshoot of 4 steps.
            int v = vbrmax - vbrsf[sfb];
            if (delta < v) {
                delta = v;
            }

            // Scale 0 doubles a band's range and scale 1 quadruples it; the p variants add pretab
            // to the range first.
            int v0 = v - 2 * VBRQuantize.max_range_long[sfb];
            int v1 = v - 4 * VBRQuantize.max_range_long[sfb];
            int v0p = v - 2 * (max_range[sfb] + this.vbrQuantize.qupvt.pretab[sfb]);
            int v1p = v - 4 * (max_range[sfb] + this.vbrQuantize.qupvt.pretab[sfb]);
            if (maxover0 < v0) {
                maxover0 = v0;
            }

            if (maxover1 < v1) {
                maxover1 = v1;
            }

            if (maxover0p < v0p) {
                maxover0p = v0p;
            }

            if (maxover1p < v1p) {
                maxover1p = v1p;
            }
        }

        // check whether the preflag variants are usable for every band
        int gain0p = vbrmax - maxover0p;
        if (gain0p < mingain_l) {
            gain0p = mingain_l;
        }

        int vm0p = 1;
        int vm1p = 1;
        for (int sfb = 0; sfb < psymax; ++sfb) {
            // A band fails when the trial gain minus twice its pretab is not above vbrsfmin; one
            // failure disables both preflag variants.
            if (gain0p - vbrsfmin[sfb] - this.vbrQuantize.qupvt.pretab[sfb] * 2 <= 0) {
                vm0p = 0;
                vm1p = 0;
                break;
            }
        }

        // The scale-1 preflag variant is checked with its own gain and four times pretab; failing
        // here clears vm0p, which only resets maxover1p below.
        if (vm0p == 1) {
            int gain1p = vbrmax - maxover1p;
            if (gain1p < mingain_l) {
                gain1p = mingain_l;
            }

            for (int sfb = 0; sfb < psymax; ++sfb) {
                if (gain1p - vbrsfmin[sfb] - this.vbrQuantize.qupvt.pretab[sfb] * 4 <= 0) {
                    vm0p = 0;
                    break;
                }
            }
        }

        // A disabled variant takes the overshoot of its non-preflag partner, so the ordered checks
        // below select the partner instead.
        if (vm1p == 0) {
            maxover0p = maxover0;
        }

        if (vm0p == 0) {
            maxover1p = maxover1;
        }

        // Unless noise_shaping is 2, the scale-1 overshoots are made equal to the scale-0 ones, so
        // scale 0 is always picked first.
        if (gfc.noise_shaping != 2) {
            maxover1p = maxover0p;
            maxover1 = maxover0;
        }

        int mover = Math.min(Math.min(Math.min(maxover0, maxover0p), maxover1), maxover1p);
        // Gain is vbrmax minus the smaller of mover and delta, and replaces mingain_l only when
        // not below it; e.g. vbrmax 20, delta 12, mover 4 gives gain 16.
        int gain = vbrmax - (delta > mover ? mover : delta);
        if (gain >= mingain_l) {
            mingain_l = gain;
        }

        // pick the first scalefac_scale/preflag combination that fits
        if (maxover0 - mover == 0) {
            cod_info.scalefac_scale = 0;
            cod_info.preflag = 0;
            // Only the non-preflag choices switch back to max_range_long; the preflag choices keep
            // the table picked from mode_gr.
            max_range = VBRQuantize.max_range_long;
        } else if (maxover0p - mover == 0) {
            cod_info.scalefac_scale = 0;
            cod_info.preflag = 1;
        } else if (maxover1 - mover == 0) {
            cod_info.scalefac_scale = 1;
            cod_info.preflag = 0;
            max_range = VBRQuantize.max_range_long;
        } else if (maxover1p - mover == 0) {
            cod_info.scalefac_scale = 1;
            cod_info.preflag = 1;
        }

        // The stored gain is clamped to 0..255, while sf_temp below is built from mingain_l as it
        // stands.
        cod_info.global_gain = mingain_l;
        if (cod_info.global_gain < 0) {
            cod_info.global_gain = 0;
        } else if (cod_info.global_gain > 255) {
            cod_info.global_gain = 255;
        }

        int[] sf_temp = new int[39];

        // All 39 bands are shifted by the gain, not only the first psymax.
        for (int sfb = 0; sfb < 39; ++sfb) {
            sf_temp[sfb] = vbrsf[sfb] - mingain_l;
        }

        this.vbrQuantize.set_scalefacs(cod_info, vbrsfmin, sf_temp, max_range);
    }
}
