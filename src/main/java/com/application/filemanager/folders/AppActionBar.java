/*
 * Provides an abstract activity base that tracks a set of selected files through a support action
 * mode and runs file actions on that set. Selection calls start the mode when it is first needed.
 * updateActionMode then refreshes its title and menu, and clearing the last file ends the mode.
 * onActionItemClicked carries out rename, delete, info, copy, cut, share, shortcut and zip
 * extraction, and reports results through abstract callbacks. The files list, filled by the
 * set...Files methods, is what select-all compares against and selects from. Copy and cut put the
 * selection on the Clipboard and open FolderActivity for a result, which onActivityResult turns
 * into onFileCopied or onFileMoved.
 */
package com.application.filemanager.folders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.content.FileProvider;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.clipboard.Clipboard;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.custom.mediachooser.BucketEntry;
import com.application.filemanager.custom.mediachooser.MediaModel;
import com.application.utils.AsyncResult;
import com.application.utils.FileUtils;
import com.application.utils.IntentUtils;
import com.application.utils.OnResultListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AppActionBar extends BaseActivity implements ActionMode.Callback
{
	// file operations
	public static final int ACTION_CUT = 1;
	public static final int ACTION_COPY = 2;

	// fields
	private boolean preserveSelection = false;
	/**
	 * Non-null while the action mode is shown. It is assigned when setFileSelected or selectFiles
	 * starts the mode, and set back to null in onDestroyActionMode.
	 */
	private ActionMode actionMode;
	/**
	 * A set, so selecting a file twice keeps one entry. Its iteration order is undefined, so
	 * toArray()[0] picks a specific file only when the set holds exactly one.
	 */
	private final HashSet<File> selectedFiles = new HashSet<>();
	private ShareActionProvider shareActionProvider;

	/**
	 * The files currently listed. Select-all selects from it and compares its size with the
	 * selection, and rename looks up the old file's index in it.
	 */
	private List<File> files = new ArrayList<>();
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("<<<checking AppActionBar.onActivityResult() "+requestCode );

		// Callbacks and the clipboard clear run only on RESULT_OK; after a cancelled result the
		// clipboard keeps its files.
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTION_CUT) {
				onFileMoved(Clipboard.getInstance(this).getFiles());
			} else if (requestCode == ACTION_COPY) {
				onFileCopied(Clipboard.getInstance(this).getFiles());
			}
			Clipboard.getInstance(this).clear();
		}
	}
	public void setAllMediaFiles() {
		files.clear();
		for (MediaData media : Data.getInstance().getList()) {
			files.add(new File(media.getMediaPath()));
		}
	}

	private String fileType = "Objects";

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}


	/**
	 * Media entries are added first, then text entries, and a null list is skipped.
	 */
	public void setAllDOCTEXTFiles() {
		files.clear();

		if (Data.getInstance().getList() !=null)
			for (MediaData media : Data.getInstance().getList()) {
				files.add(new File(media.getMediaPath()));
			}
		if (Data.getInstance().getTextList() !=null)
			for (MediaData media : Data.getInstance().getTextList()) {
				files.add(new File(media.getMediaPath()));
			}
	}

	/**
	 * Each bucket contributes the folder holding its bucketUrl, so "/sd/DCIM/a.jpg" adds
	 * "/sd/DCIM".
	 */
	public void setAllFiles(List<BucketEntry> list) {
		files.clear();
		for (BucketEntry entry : list) {
			files.add(new File(entry.bucketUrl).getParentFile());
		}
	}

	public void setAllMediaFiles(List<MediaModel> list) {

		files.clear();
		for (MediaModel entry : list) {
			files.add(new File(entry.url));
		}
	}

	public boolean isActionMode() {
		return actionMode != null;
	}

	/**
	 * Flips membership: a selected file becomes unselected, and an unselected one becomes
	 * selected.
	 */
	public void toggleFileSelected(File file) {
		setFileSelected(file, !selectedFiles.contains(file));
	}

	public void setAppActionBar(String title) {
 		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
		}
		setTitle(title);
	}

	/**
	 * A null title is ignored, leaving the current title in place.
	 */
	public void setTitle(String title) {
		if (title != null) {
			ActionBar actionBar  = getSupportActionBar();

			if (actionBar != null) {
				actionBar.setTitle(title);
			}
		}
	}

	/**
	 * The mode is started before the set changes so updateActionMode has a mode to refresh.
	 * Removing the last file ends the mode.
	 */
	public void setFileSelected(File file, boolean selected) {
		if (actionMode == null) {
			actionMode = startSupportActionMode(this);
		}

		if (selected) {
			selectedFiles.add(file);
		} else {
			selectedFiles.remove(file);
		}
		updateActionMode();

		if (selectedFiles.isEmpty()) {
			finishActionMode(false);
		}
	}

	/**
	 * The flag is stored before finish(), because finishing calls onDestroyActionMode, which reads
	 * it.
	 */
	void finishActionMode(boolean preserveSelection) {
		this.preserveSelection = preserveSelection;
		if (actionMode != null) {
			actionMode.finish();
		}
	}


	/**
	 * invalidate() makes onPrepareActionMode recompute menu visibility for the new selection, and
	 * the title shows the selected count.
	 */
	void updateActionMode() {
		if (actionMode != null) {
			actionMode.invalidate();

			int count = selectedFiles.size();
			actionMode.setTitle(getString(R.string._d_objects, count));

			if (shareActionProvider != null) {
				// Stays null when nothing is selected, which clears the provider's share intent.
				Intent intent = null;
				if (selectedFiles.isEmpty()) {
					// nothing to share
				} else if (selectedFiles.size() == 1) {
					// share individual file
					File file = (File) selectedFiles.toArray()[0];
					intent = new Intent(Intent.ACTION_SEND);

					intent.setType(FileUtils.getFileMimeType(file));
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				} else {
					// share collection of files
					ArrayList<Uri> uris = new ArrayList<>(selectedFiles.size());
					// Directories are left out, so the URI list can be shorter than the selection.
					for (File file1 : selectedFiles) {
						if (!file1.isDirectory())
							uris.add(Uri.fromFile(file1));
					}

					intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					intent.setType(FileUtils.getCollectiveMimeType(selectedFiles));
				}

				shareActionProvider.setShareIntent(intent);
			}
		}
	}

	/**
	 * Shows a dialog with one text field. The positive button passes the field's current text to
	 * enteredTextResult, and cancel does nothing.
	 */
	void showEditTextDialog(int title, int positiveButton,
							final OnResultListener<CharSequence> enteredTextResult,
							CharSequence contentDescription, CharSequence defaultText) {
		View body = getLayoutInflater().inflate(R.layout.dialog_edittext,
				(ViewGroup) getWindow().getDecorView(), false);

		final EditText editText = (EditText) body.findViewById(android.R.id.edit);
		editText.setHint(contentDescription);
		editText.setText(defaultText);

		if (!TextUtils.isEmpty(defaultText)) {
			// select all characters except the extension
			int select = defaultText.toString().indexOf('.');
			if (select > 0) {
				editText.setSelection(0, select);
			}
		}

		final Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(body)
				.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						enteredTextResult.onResult(new AsyncResult<>(editText.getText()));
					}
				}).setNegativeButton(android.R.string.cancel, null).create();

		dialog.show();

		// Set after show() so the keyboard opens with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@SuppressWarnings("ResourceType")
	void showFileInfo(Collection<File> files) {
		final StringBuilder stringBuilder = new StringBuilder();
		// One file uses its name as the title; several use the "%d objects" string with the count.
		CharSequence title = files.size() == 1 ? ((File) files.toArray()[0]).getName() : getString(R.string._d_objects, files.size());

		if (files.size() > 1) {
			stringBuilder.append(FileUtils.combineFileNames(files));
			stringBuilder.append("\n\n");
		}


			// The size string goes through Html.fromHtml, so the resource may contain markup; the
			// size covers the whole collection.
			stringBuilder.append(Html.fromHtml(getString(R.string.size_s, FileUtils.formatFileSize(files))));
			stringBuilder.append("\n\n");

		// Path and date lines are only added for a single file.
		if (files.size() == 1) {
			stringBuilder.append(getString(R.string.path_s, ((File) files.toArray()[0]).getAbsolutePath()));
			stringBuilder.append("\n\n");

			stringBuilder.append(getString(R.string.lastmodified_s, FileUtils.getCreatedDate(((File) files.toArray()[0]).getAbsolutePath())));
			stringBuilder.append("\n\n");
		}
		stringBuilder.append(getString(R.string.mime_type_s, FileUtils.getCollectiveMimeType(files)));

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(stringBuilder)
				.setPositiveButton(android.R.string.ok, null).show();
	}
	/**
	 * Registered when the share chooser opens. On the "SHARE_ACTION" broadcast it ends the action
	 * mode and unregisters itself, so it handles one share.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finishActionMode(false);

			context.unregisterReceiver(this);


		}
	};

	/**
	 * Compares counts only: it is true when the selection size equals the size of the files list.
	 */
	private boolean isEverythingSelected()
	{
		return selectedFiles.size() == files.size();
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {

			// Acts as a toggle. With everything selected it clears and ends the mode; otherwise it
			// selects all listed files and notifies the subclass. The menu title flips to match.
			case R.id.action_selectAll:
				if (isEverythingSelected())
				{
					clearFileSelection();
					finishActionMode(false);
					item.setTitle(getString(R.string.select_all));
				} else {

					selectFiles(files);

					onSelectUnselect(true);
					item.setTitle(getString(R.string.unselect_all));
				}
				return true;

			case R.id.action_rename:
					// Rename is visible only when one file is selected (see onPrepareActionMode),
					// so element 0 is that file.
					final File fileToRename = (File) selectedFiles.toArray()[0];
					showEditTextDialog(
							fileToRename.isDirectory() ? R.string.rename_folder : R.string.rename_file,
							R.string.rename, new OnResultListener<CharSequence>() {
								@Override
								public void onResult(AsyncResult<CharSequence> result) {

									try {
										final String name = result.getResult().toString();

										// The new file keeps the old parent folder and takes the
										// name exactly as typed.
										final File newFile = new File(fileToRename.getParentFile(), name);
										if (FileUtils.renameFile(AppActionBar.this, fileToRename, newFile)) {
											finishActionMode(false);
											refreshFolder();

                                            Toast.makeText(AppActionBar.this, R.string.file_renamed, Toast.LENGTH_SHORT).show();

											// List.indexOf gives -1 when the old file is not in
											// the files list.
											onFileRename(files.indexOf(fileToRename), name);
										} else {
                                            Toast.makeText(AppActionBar.this, getString(R.string.file_could_not_be_renamed_to_s, name), Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(AppActionBar.this, e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}
							}, fileToRename.getName(), fileToRename.getName());
					return true;
			case R.id.action_delete:
				System.out.println("AppActionBar.onActionItemClicked() delete");
				// Deletion runs only after the user confirms in this dialog, which shows the
				// selected count.
				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.delete_d_items_, selectedFiles.size()))
						.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								FileUtils.deleteFiles(AppActionBar.this,selectedFiles,
										new FileUtils.deleteCallback() {
											@Override
											public void onDone(int whichnotUsed) {
												System.out.println("<<<checking AppActionBar.onActiononClick() "+selectedFiles.size());
												// Must run before finishActionMode, which clears
												// selectedFiles through onDestroyActionMode and
												// finishSelection.
												onFileDelete(selectedFiles);
												Toast.makeText(AppActionBar.this, "Deleted", Toast.LENGTH_SHORT).show();
												refreshFolder();
												finishActionMode(false);
											}
										});
											}
										}).setNegativeButton(android.R.string.cancel, null).show();
								return true;
			case R.id.action_info:
				if (selectedFiles.isEmpty()) {
					return true;
				}
				showFileInfo(selectedFiles);
				return true;
			case R.id.action_copy:

				// The files go to the clipboard before finishActionMode, because ending the mode
				// clears the selection.
				Clipboard.getInstance(this).addFiles(selectedFiles, Clipboard.FileAction.Copy);

				finishActionMode(false);


				// Opens FolderActivity at the external storage root; its result comes back to
				// onActivityResult as ACTION_COPY.
				Intent intent = new Intent(this, FolderActivity.class);
				intent.putExtra("directory", Environment.getExternalStorageDirectory().getAbsolutePath());

				startActivityForResult(intent, ACTION_COPY);
				Toast.makeText(this, "Open MenuOptions and paste", Toast.LENGTH_SHORT).show();

				return true;
			case R.id.action_cut:


				// As with copy, the clipboard is filled first, and finishActionMode runs only
				// after the activity is launched.
				Clipboard.getInstance(this).addFiles(selectedFiles, Clipboard.FileAction.Cut);
				Intent intent1 = new Intent(this, FolderActivity.class);
				intent1.putExtra("directory", Environment.getExternalStorageDirectory().getAbsolutePath());

				startActivityForResult(intent1, ACTION_CUT);
				Toast.makeText(this, R.string.objects_cut_to_clipboard, Toast.LENGTH_SHORT).show();
				finishActionMode(false);
				return true;


			case R.id.action_share:
				Intent share = null;
				System.out.println("010101.....");
				if (!selectedFiles.isEmpty()) {

					if (selectedFiles.size() == 1) {
						// share individual file
						File file = (File) selectedFiles.toArray()[0];
						share = new Intent(Intent.ACTION_SEND);

						share.setType(FileUtils.getFileMimeType(file));

						// Builds a content URI through FileProvider with authority packageName +
						// ".provider", instead of the file URIs used by updateActionMode.
						share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
								getApplicationContext(),
								getPackageName() + ".provider", file));
					} else {
						ArrayList<Uri> uris = new ArrayList<>(selectedFiles.size());

						for (File file1 : selectedFiles) {
							if (!file1.isDirectory())
								uris.add(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file1));

						}

						share = new Intent(Intent.ACTION_SEND_MULTIPLE);
						share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
						share.setType(FileUtils.getCollectiveMimeType(selectedFiles));
					}
				}

				// the chooser reports back through this broadcast, which ends the action mode
				Intent intentTest = new Intent("SHARE_ACTION");
				intentTest.putExtra("test", "test");
				// On API 22 and later the chooser fires this broadcast through its IntentSender
				// once a target is picked; the older chooser form gets no such callback.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intentTest, PendingIntent.FLAG_UPDATE_CURRENT);


				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
					startActivity(Intent.createChooser(share, getString(R.string.share), pendingIntent.getIntentSender()));
				else
					startActivity(Intent.createChooser(share, getString(R.string.share)));


				registerReceiver(receiver, new IntentFilter("SHARE_ACTION"));
				return true;

			case R.id.menu_add_homescreen_icon:
				// One shortcut is created for each selected file.
				for (File file : selectedFiles) {
					IntentUtils.createShortcut(this, file);
				}
				Toast.makeText(this, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
				actionMode.finish();
				return true;
			case R.id.menu_extractzip:
				try {
					// Extract is visible only for a single .zip or .rar file, so element 0 is that
					// file.
					final File file = ((File) selectedFiles.toArray()[0]);
					System.out.println("<<<checking FileUtils.unzip "+file.getAbsolutePath());
					String filename = file.getName();
					// Removes the last extension: "backup.zip" extracts into a sibling folder
					// "backup". A name whose only dot is at 0 is kept whole.
					int pos = filename.lastIndexOf(".");
					if (pos > 0) {
						filename = filename.substring(0, pos);
					}

					File dir = new File(file.getParentFile(), filename);
					System.out.println("<<<checking FileUtils.unzip "+dir.getAbsolutePath());
					FileUtils.unzip(this,file,dir);
					onFileExtract(dir);
				} catch (IOException e) {
					System.out.println("<<<checking FileUtils.unzip AppActionBar.onActionItemClicked() "+e.toString());

					Toast.makeText(this, "File open failed.", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Breaks to the final return false, while the other handled items return true.
				break;
		}
		return false;
	}
	void clearFileSelection() {
		selectedFiles.clear();
		updateActionMode();
	}
	/**
	 * A null or empty collection is ignored and does not start the mode.
	 */
	void selectFiles(Collection<File> files) {
		if (files != null && !files.isEmpty()) {
			if (actionMode == null) {
				actionMode = startSupportActionMode(this);
			}

			selectedFiles.addAll(files);
			updateActionMode();
		}
	}
	/**
	 * Both menu resources are inflated into one menu. preserveSelection is reset so each new mode
	 * clears the selection by default when it ends.
	 */
	@Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.action_file, menu);
		inflater.inflate(R.menu.action_file_single, menu);

		preserveSelection = false;
		return true;
	}
	/**
	 * The fields are cleared first so isActionMode() is false before the subclass hook runs.
	 */
	@Override public void onDestroyActionMode(ActionMode mode) {
		actionMode = null;
		shareActionProvider = null;
		if (!preserveSelection) {
			finishSelection();
		}
		onDestroyActionMode();

	}
	/**
	 * Sets menu visibility from the current selection every time updateActionMode invalidates the
	 * mode.
	 */
	@Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		int count = selectedFiles.size();

		menu.findItem(R.id.menu_extractzip).setVisible(false);
		if (count == 1) {
			// single file selected...do relative things
			File file = (File) selectedFiles.toArray()[0];
			// The text after the last dot: "/sd/a.zip" gives "zip". With no dot, lastIndexOf
			// returns -1 and the whole path is kept. The check is case-sensitive, so "A.ZIP" does
			// not match.
			String ext = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('.') + 1);

			if (ext != null) {
				if (ext.equals("zip")||ext.equals("rar")) {
					menu.findItem(R.id.menu_extractzip).setVisible(true);

				}
			}
			menu.findItem(R.id.action_rename).setVisible(true);
			menu.findItem(R.id.menu_add_homescreen_icon).setTitle(R.string.add_to_homescreen);
		} else {
			menu.findItem(R.id.action_rename).setVisible(false);
			menu.findItem(R.id.menu_add_homescreen_icon).setTitle(R.string.add_to_homescreen_multiple);
		}

		// Share is shown only when at least one file is selected and none of them is a directory.
		boolean share = count > 0;
		if (share) {
			for (File sel : selectedFiles) {
				if (sel.isDirectory()) {
					share = false;
					break;
				}
			}
		}
		menu.findItem(R.id.action_share).setVisible(share);
		return true;
	}


	public abstract void onDestroyActionMode();

	/**
	 * Gets the live selection set, before finishActionMode clears it.
	 */
	public abstract void onFileDelete(HashSet<File> selectedFiles);

	public abstract void onFileCopied(Set<File> files);

	public abstract void onFileMoved(Set<File> files);

	void finishSelection() {
		clearFileSelection();
	}

	/**
	 * fileIndex is the old file's position in the files list, or -1 if it is not there.
	 */
	public abstract void onFileRename(int fileIndex, String name);

	public abstract void onFileExtract(File f);

	public abstract void onSelectUnselect(boolean select);
	/**
	 * Does nothing by default; called after a successful rename and after delete.
	 */
	protected void refreshFolder() {

	}

}
