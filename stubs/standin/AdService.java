// Stand-in for a mobile ad network (banner, rectangle, interstitial and rewarded video ads), which
// can't be reached here. A plain labelled view stands where a banner or rectangle ad would show;
// a full-screen ad "loads" at once, and showing a loaded one closes it at once, a rewarded one
// granting its reward first.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdService {

	/**
	 * A plain view in the place of a banner or rectangle ad.
	 */
	public static TextView createAdView(Context context, String label) {
		TextView view = new TextView(context);
		view.setText(label);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}

	/**
	 * An interstitial or rewarded video ad.
	 */
	public static class FullScreenAd {
		private boolean loaded;
		private int shownCount;

		public void load() {
			loaded = true;
		}

		public boolean isLoaded() {
			return loaded;
		}

		public int getShownCount() {
			return shownCount;
		}

		/**
		 * Does nothing unless loaded. onReward may be null (an interstitial has none).
		 */
		public void show(Runnable onReward, Runnable onClosed) {
			if (!loaded)
				return;
			loaded = false;
			shownCount++;
			if (onReward != null)
				onReward.run();
			onClosed.run();
		}
	}
}
