/*
 * Binds one countdown card to an Event. The constructor sizes the text from the parent's height
 * and then calls refresh once; later refresh calls reload the event by uuid, so changes saved
 * elsewhere show up.
 */
package com.weltalix.dage;

import android.util.TypedValue;
import android.view.ViewGroup;

public class EventItemHolder extends CountdownHolder {
	protected Event event;

	public void refresh() {
		try {
			// If the lookup finds nothing, the field becomes null and the catch leaves the card as
			// it was.
			event = Event.findByUuid(event.uuid);
			RoundedBorderDrawable eventBackgroundDrawable = (RoundedBorderDrawable)contentLayout.getBackground();
			eventBackgroundDrawable.setFillColor(event.getColor());
			eventBackgroundDrawable.invalidateSelf();
			titleView.setText(event.name);
			if (event.name.length() <= 0)
				titleView.setText(event.formatDate());
			daysValue.setText(String.valueOf(event.daysSince()));
			hoursValue.setText(String.valueOf(event.hoursPart()));
			minutesValue.setText(String.valueOf(event.minutesPart()));
		} catch (Throwable th) {
		}
	}

	public EventItemHolder(ViewGroup p, Event event) {
		super(p);

		try {
			this.event = event;

			// Space beyond 160dp sets text sizes in pixels. A 1000px parent at density 2 leaves
			// 1000 - 320 = 680, giving 680/7 = 97px values and 680/30 = 22px title and labels. At
			// 30 or less the holder keeps its own sizes.
			int factor = p.getLayoutParams().height - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, p.getResources().getDisplayMetrics());
			App.logFormatted("card height %d", factor);
			if (factor > 30) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 30);
				daysValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 7);
				hoursValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 7);
				minutesValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 7);
				daysLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 30);
				hoursLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 30);
				minutesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor / 30);
			}

			refresh();
		} catch (Throwable th) {
		}
	}
}
