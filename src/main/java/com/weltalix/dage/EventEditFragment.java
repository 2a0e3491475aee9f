/*
 * Edits one event through a three-row form for date, time and title, built on CardFragment's
 * layout. The working values live in PreferenceStore under the select-* keys. Each row reads them
 * when bound; the pickers and the title dialog write them back and call notifyDataSetChanged so
 * the rows re-bind. The editing-uuid key decides between adding and editing, and onDestroyView
 * saves, so removing the fragment with Finish writes the values into an Event and refreshes the
 * main list.
 */
package com.weltalix.dage;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import toolkit.core.base.PreferenceStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventEditFragment extends CardFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Replaces the base adapter's empty list with three fixed rows, all created as the base
	 * class's view type 0 holder.
	 */
	private class FormAdapter extends CardFragment.CardAdapter {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder h = super.onCreateViewHolder(parent, viewType);
			// Each row is forced to 80dp tall, converted to pixels for the current screen density.
			h.itemView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getResources().getDisplayMetrics());
			return h;
		}

		private FormAdapter() {
		}

		@Override
		public int getItemCount() {
			return 3;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			super.onBindViewHolder(viewHolder, i);
			try {
				// The cast and every view access sit inside the catch, so a holder of another type
				// leaves the row unbound instead of crashing the list.
				final EventViewHolder holder = (EventViewHolder) viewHolder;
				switch (i) {
					case 0:
						holder.titleView.setText(App.echo("Date"));
						holder.subtitleView.setText(App.echo("Date of the event"));
						// java.util.Date counts years from 1900 and months from 0, while the store
						// keeps a full year and a 1-based month, hence the two subtractions; a
						// stored month of 3 becomes Date month 2. The defaults apply when a key
						// has never been written.
						Date date = new Date(PreferenceStore.get("select-yy", 2001) - 1900, PreferenceStore.get("select-mm", 1) - 1,
								PreferenceStore.get("select-dd", 1), PreferenceStore.get("select-h", 0),
								PreferenceStore.get("select-m", 0), 0);
						holder.contentView.setText(DateFormat.getDateInstance().format(date));
						holder.itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								EventEditFragment.this.showDatePicker();
							}
						});
						break;
					case 1:
						holder.titleView.setText(App.echo("Time"));
						holder.subtitleView.setText(App.echo("Time of the event"));
						date = new Date(PreferenceStore.get("select-yy", 2001) - 1900, PreferenceStore.get("select-mm", 1) - 1,
								PreferenceStore.get("select-dd", 1), PreferenceStore.get("select-h", 0),
								PreferenceStore.get("select-m", 0), 0);
						// Formats as a 24-hour clock with two-digit hours and minutes, so 9:05
						// shows as 09:05, matching the 24-hour picker.
						holder.contentView.setText(new SimpleDateFormat("HH:mm").format(date));
						holder.itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								EventEditFragment.this.showTimePicker();
							}
						});
						break;
					case 2:
						holder.titleView.setText(App.echo("Title"));
						holder.subtitleView.setText(App.echo("Optional, like \"Birthday\""));
						// The placeholder stays unless a non-empty title is stored; an empty
						// string counts as no title.
						holder.contentView.setText("[Untitled]");
						if (PreferenceStore.get("select-title", "").length() > 0)
							holder.contentView.setText(PreferenceStore.get("select-title", ""));
						holder.itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								EventEditFragment.this.showTitleDialog();
							}
						});
						break;
				}
			} catch (Throwable th) {
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Saves before the base teardown, while the fragment is still attached and getActivity can
		// reach refreshList.
		saveEvent();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
		View v = super.onCreateView(layoutInflater, viewGroup, bundle);

		// Relies on the base onCreateView having created recyclerView and finishButton.
		recyclerView.setAdapter(new FormAdapter());

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Notifying the list and removing this fragment are separate try blocks, so a
				// failed cast or missing list still lets the fragment close. Removal tears down
				// this view, which runs saveEvent.
				try {
					((MainActivity) getActivity()).listFragment.recyclerView.getAdapter().notifyDataSetChanged();
				} catch (Throwable th) {
				}
				try {
					androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.remove(EventEditFragment.this);
					transaction.commit();
				} catch (Throwable th) {
				}
			}
		});

		try {
			// An empty editing-uuid means a new event; any non-empty value means editing, and then
			// the subtitle is cleared.
			if (PreferenceStore.get("editing-uuid", "").length() <= 0) {
				headerView.setText(App.echo("Add Event"));
				subtitleView.setText(App.echo("Set time and title, or tap Finish."));
			} else {
				headerView.setText(App.echo("Edit Event"));
				subtitleView.setText("");
			}
		} catch (Throwable th) {
		}

		return v;
	}

	/**
	 * Writes the select-* values into an Event: a new one from createEvent when no uuid is being
	 * edited, otherwise the one found by uuid. The date is packed as yyyymmdd (year Y, month 3,
	 * day 7 gives Y*10000 + 307) and the time as hhmmss with seconds 0 (9:05 gives 90500). If no
	 * event is found, the setters are skipped but the list is still refreshed.
	 */
	public void saveEvent() {
		try {
			String uuid = PreferenceStore.get("editing-uuid", "");
			Event event;
			if (uuid.length() <= 0) {
				event = Event.createEvent();
			} else {
				event = Event.findByUuid(uuid);
			}
			if (event != null) {
				event.setName(PreferenceStore.get("select-title", ""));
				event.setDate(PreferenceStore.get("select-yy", 2001) * 10000
						+ PreferenceStore.get("select-mm", 1) * 100 + PreferenceStore.get("select-dd", 0));
				event.setTime(PreferenceStore.get("select-h", 0) * 10000
						+ PreferenceStore.get("select-m", 0) * 100);
			}
			((MainActivity) getActivity()).refreshList();
		} catch (Throwable th) {
		}
	}

	public void showDatePicker() {
		try {
			// DatePickerDialog takes a 0-based month, so the stored 1-based value is reduced by
			// one; the result comes back through onDateSet.
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
					PreferenceStore.get("select-yy", 2001), PreferenceStore.get("select-mm", 1) - 1,
					PreferenceStore.get("select-dd", 1));
			// Cancelling only logs; the stored values stay as they were.
			datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					App.log("Cancel");
				}
			});
			datePickerDialog.show();
		} catch (Throwable th) {
		}
	}

	public void showTitleDialog() {
		try {
			// The text box starts with the stored title. Only Ok writes it back; Cancel or
			// dismissing the dialog leaves the store unchanged.
			final EditText input = new EditText(getActivity());
			input.setText(PreferenceStore.get("select-title", ""));
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(App.echo("Title"));
			builder.setMessage("");
			builder.setView(input);
			builder.setPositiveButton(App.echo("Ok"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PreferenceStore.put("select-title", input.getText().toString());
					recyclerView.getAdapter().notifyDataSetChanged();
				}
			});
			builder.setNegativeButton(App.echo("Cancel"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setCancelable(true);
			builder.create().show();
			input.requestFocus();
		} catch (Throwable th) {
		}
	}

	public void showTimePicker() {
		try {
			// The true flag selects a 24-hour picker; the result comes back through onTimeSet.
			TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, PreferenceStore.get("select-h", 0),
					PreferenceStore.get("select-m", 0), true);
			timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					App.log("Cancel");
				}
			});
			timePickerDialog.show();
		} catch (Throwable th) {
		}
	}

	@Override
	public void onDateSet(DatePicker datePicker, int yy, int mm, int dd) {
		try {
			PreferenceStore.put("select-yy", yy);
			// The picker's month is 0-based; adding one keeps the 1-based month that every reader
			// in this file expects.
			PreferenceStore.put("select-mm", mm + 1);
			PreferenceStore.put("select-dd", dd);
			// Re-binds all three rows so the date row shows the new value.
			recyclerView.getAdapter().notifyDataSetChanged();
		} catch (Throwable th) {
		}
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hh, int mm) {
		try {
			PreferenceStore.put("select-h", hh);
			PreferenceStore.put("select-m", mm);
			recyclerView.getAdapter().notifyDataSetChanged();
		} catch (Throwable th) {
		}
	}

}
