/*
 * Fills four fixed banner slots with four different promotions drawn at random from eight, and
 * opens a store page when a slot is tapped. setupAds draws the promotion indices with
 * pickRandomAds and keeps them in the static selectedAds. It then binds each slot's title and
 * image through the parallel resource arrays and attaches the shared click listener. The listener
 * turns the tapped view id into a slot number 0–3 and passes it to openAdLink, which reads
 * selectedAds, so setupAds must run before any slot can be tapped.
 */
package com.jallavo.magicdoodle.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavo.magicdoodle.R;

import java.util.ArrayList;
import java.util.Random;

public class AdsBanner {


    /**
     * Slot view ids. Their order defines slot numbers 0–3 and must match adTextIds and the switch
     * in adClickListener.
     */
    public static int[] adImageIds = {
            R.id.ibAds1,
            R.id.ibAds2,
            R.id.ibAds3,
            R.id.ibAds4
    };
    public static int[] adTextIds = {R.id.tvAds1, R.id.tvAds2, R.id.tvAds3, R.id.tvAds4};
    /**
     * adImageResIds, adTitleIds and adPackageIds are parallel arrays: one index picks the image,
     * title and package of one promotion. pickRandomAds draws from adImageResIds.length, so all
     * three arrays must keep the same length.
     */
    public static int[] adImageResIds = {
            R.drawable.ads_gayageum,
            R.drawable.ads_hang2,
            R.drawable.ads_harp,
            R.drawable.ads_flower2,
            R.drawable.ads_magicdrawingart,
            R.drawable.ads_easysketch,
            R.drawable.ads_flower,
            R.drawable.ads_koto2,
    };
    public static int[] adTitleIds = {
            R.string.string_1,
            R.string.string_2,
            R.string.string_3,
            R.string.string_4,
            R.string.string_5,
            R.string.string_6,
            R.string.string_7,
            R.string.string_8
    };
    public static int[] adPackageIds = {
            R.string.p1,
            R.string.p2,
            R.string.p3,
            R.string.p4,
            R.string.p5,
            R.string.p6,
            R.string.p7,
            R.string.p8
    };
    /**
     * Promotion index for each slot 0–3, set by the last setupAds call and null before the first
     * one.
     */
    private static ArrayList<Integer> selectedAds;

    private static View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            // Any id outside the four slots falls back to slot 0.
            int adIndex = 0;
            switch (id) {
                case R.id.ibAds1:
                    adIndex = 0;
                    break;
                case R.id.ibAds2:
                    adIndex = 1;
                    break;
                case R.id.ibAds3:
                    adIndex = 2;
                    break;
                case R.id.ibAds4:
                    adIndex = 3;
                    break;
            }
            openAdLink(context, selectedAds, adIndex);
        }
    };

    public static void openAdLink(Context context, ArrayList<Integer> list, int index) {
        // list holds promotion indices by slot. For example, with list [5, 2, 7, 0] and index 2,
        // promotion 7 is used, so adPackageIds[7] supplies the package name.
        int adIndex = list.get(index);
        String adPackage = context.getString(adPackageIds[adIndex]);

        Uri uri = Uri.parse("market://details?id=" + adPackage);
        Intent adIntent = new Intent(Intent.ACTION_VIEW, uri);
        adIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // The market: scheme is tried first. If no activity handles it, a web URL built from
        // base_ads_link plus the package is opened without the extra flags, and a failure there is
        // not caught.
        try {
            context.startActivity(adIntent);
        } catch (ActivityNotFoundException anfe) {
            adIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.base_ads_link) + adPackage));
            context.startActivity(adIntent);
        }
    }

    public static ArrayList<Integer> pickRandomAds() {
        ArrayList<Integer> selectedAds = new ArrayList<>();
        Random random = new Random();
        int adCount = 4;
        // Redraws until it gets an index not already chosen, so the four picks are distinct. This
        // requires adImageResIds to hold at least four entries, otherwise the loop cannot finish.
        for (int i = 0; i < adCount; i++) {
            int ad;
            do {
                ad = random.nextInt(adImageResIds.length);
            } while (selectedAds.contains(ad));
            selectedAds.add(ad);
        }
        return selectedAds;
    }

    public static void setupAds(Activity activity) {
        if (selectedAds != null && !selectedAds.isEmpty()) {
            selectedAds.clear();
        }
        selectedAds = pickRandomAds();
        int adCount = 4;
        ImageView[] adImages = new ImageView[adCount];
        TextView[] adTexts = new TextView[adCount];

        // findViewById results are used without checks, so the activity's layout must contain all
        // four image ids and all four text ids.
        for (int i = 0; i < adCount; i++) {
            int adIndex = selectedAds.get(i);
            adTexts[i] = activity.findViewById(adTextIds[i]);
            adTexts[i].setText(adTitleIds[adIndex]);
            adImages[i] = activity.findViewById(adImageIds[i]);
            adImages[i].setImageResource(adImageResIds[adIndex]);
            adImages[i].setOnClickListener(adClickListener);
        }
    }
}
