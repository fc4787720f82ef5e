/*
 * Moves files between their visible place and one of two hidden forms, plus the path and storage
 * helpers these moves need. Inside the storage root a file is hidden by renaming it into a mirror
 * tree under the recovery area, where each path segment becomes ".segment.hider"; elsewhere it is
 * renamed to a ".name.hider" sibling in its own folder. hideFile and moveToVisiblePath walk
 * folders recursively and move the contents before the folder itself, keeping one copy when names
 * clash. toVisiblePath inverts both forms, and removeEmptyDirs prunes mirror folders left empty.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.util;

import android.content.res.Resources;
import android.os.Environment;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * HideUtils.java
 *
 * Core hiding and unhiding related utility code
 */
public final class HideUtils {
	/**
	 * These paths are fixed when the class loads, from whatever getStorageRoot returns at that
	 * moment.
	 */
	public static final String recoveryArea = HideUtils.getStorageRoot()
			+ "/.hermit/recovery_area";

	public static final String hiderDir = HideUtils.getStorageRoot()
			+ "/.hermit";

	public static final String nomediaPath = HideUtils.getStorageRoot()
			+ "/.hermit/.nomedia";

	public static final String hiderDbPath = HideUtils.getStorageRoot()
			+ "/.hermit/.hermit_hider.hider";

	/**
	 * Also fixed at load; hideFile tests against this field, while the move helpers call
	 * getStorageRoot afresh.
	 */
	public static final String storageRoot = getStorageRoot();

	/**
	 * Keeps a font size within 10 to 36: 8 becomes 10, 40 becomes 36 and 16 stays. NaN passes
	 * through because both comparisons are false.
	 */
	public static float clampFontSize(final float val) {
		float rs = val;

		// check the min value
		if (rs < 10) {
			rs = 10;
		}

		// check the max value
		if (rs > 36) {
			rs = 36;
		}

		return rs;
	}

	/**
	 * Tests the lowercased path against each resource suffix array in the order below. The first
	 * category that matches wins, and text is the default.
	 */
	public static int getFileIcon(final String p, Resources r) {
		int it = R.drawable.text;

		if (endsWithAny(p, r.getStringArray(R.array.fileEndingImage))) {
			it = R.drawable.image;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingAudio))) {
			it = R.drawable.audio;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingWeb))) {
			it = R.drawable.html;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingAPK))) {
			it = R.drawable.apk;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingVideo))) {
			it = R.drawable.video;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingPDF))) {
			it = R.drawable.pdf;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingDOC))) {
			it = R.drawable.doc;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingPPT))) {
			it = R.drawable.ppt;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingXLS))) {
			it = R.drawable.xls;
		} else if (endsWithAny(p, r.getStringArray(R.array.fileEndingZIP))) {
			it = R.drawable.zip;
		}

		return it;
	}

	/**
	 * Mirrors the whole absolute path under recoveryArea and wraps each segment, skipping the
	 * empty ones left by leading or doubled slashes. E.g. "/sdcard/DCIM/a.jpg" gives recoveryArea
	 * + "/.sdcard.hider/.DCIM.hider/.a.jpg.hider".
	 */
	public static String toRecoveryPath(final String hiddenPath) {
		final StringBuilder hb = new StringBuilder();

		hb.append(recoveryArea);

		final String[] ps = hiddenPath.split("/");

		for (String p : ps) {
			if (p != null && p.equals("") == false) {
				hb.append("/." + p + ".hider");
			}
		}

		return hb.toString();
	}

	/**
	 * Moves a file or tree back to its toVisiblePath location. With pickSource true, source picks
	 * where it is moved from: 1 is p itself, 2 its hidden sibling, 3 the "/sdcard" recovery path,
	 * and any other value the storage-root recovery path. With pickSource false, p is used as
	 * given.
	 */
	public static void moveToVisiblePath(String p, boolean pickSource, int source) {
		File file;

		if (pickSource == true) {
			// pick the location variant to restore from
			if (source == 1) {
				file = new File(p);
			} else if (source == 2) {
				file = new File(HideUtils.toHiddenPath(p));
			} else if (source == 3) {
				file = new File(HideUtils.toSdcardRecoveryPath(p));
			} else {
				file = new File(HideUtils.toRecoveryPath(p));
			}
		} else {
			// the path is used as given
			file = new File(p);
		}

		// A missing source is skipped, so callers can try all four sources one after another.
		if (file.exists() == true) {
			if (file.isDirectory() == true) {
				final File[] files = file.listFiles();

				if (files != null && files.length > 0) {
					// Subfolders recurse with pickSource false, so their paths are used as found;
					// files are renamed straight to the path that toVisiblePath derives.
					for (File f : files) {
						if (f.isDirectory() == true) {
							moveToVisiblePath(f.getAbsolutePath(), false, 1);
						} else {
							final File nF = new File(toVisiblePath(f
									.getAbsolutePath()));

							if (nF.exists() == false) {
								// create it first
								final File pF = new File(
										getParentPath(nF.getAbsolutePath()));

								// Missing parents under the storage root are made with mkdirs;
								// elsewhere createDirsChmod builds them and opens their
								// permissions.
								if (pF.exists() == false) {
									if (pF.getAbsolutePath().startsWith(
											getStorageRoot())) {
										pF.mkdirs();
									} else {
										createDirsChmod(pF.getAbsolutePath());
									}
								}

								f.renameTo(nF);
							} else {
								// check the routes
								if (nF.getAbsolutePath().equals(
										f.getAbsolutePath())) {
								} else {
									// the files has been exist
									// delete repetitive
									if (nF.length() < f.length()) {
										// The existing visible copy is replaced only when it is
										// smaller than the source, e.g. 10 bytes against 20;
										// otherwise, equal sizes included, the source is deleted.
										nF.delete();
										f.renameTo(nF);
									} else {
										f.delete();
									}
								}
							}
						}
					}
				}

				// With its contents moved, the folder itself is renamed to its visible path if
				// that path is free. If the visible folder already exists, this one is deleted,
				// which File.delete only does when the folder is empty.
				final File nF = new File(toVisiblePath(file.getAbsolutePath()));

				if (nF != null && nF.exists() == false) {
					final File pF = new File(
							getParentPath(nF.getAbsolutePath()));

					if (pF != null && pF.exists() == false) {
						// create the path first
						if (pF.getAbsolutePath().startsWith(getStorageRoot())) {
							pF.mkdirs();
						} else {
							createDirsChmod(pF.getAbsolutePath());
						}
					}

					file.renameTo(nF);
				} else if (nF != null && nF.exists()) {
					if (file.getAbsolutePath().equals(nF.getAbsolutePath())) {
					} else {
						file.delete();
					}
				}
			} else {
				final File nF = new File(toVisiblePath(file.getAbsolutePath()));

				if (nF != null && nF.exists() == false) {
					final File pF = new File(
							getParentPath(nF.getAbsolutePath()));

					if (pF != null && pF.exists() == false) {
						// create the path first
						if (pF.getAbsolutePath().startsWith(getStorageRoot())) {
							pF.mkdirs();
						} else {
							createDirsChmod(pF.getAbsolutePath());
						}
					}

					file.renameTo(nF);
				} else if (nF != null) {
					// the files has been exist
					if (nF.getAbsolutePath().equals(file.getAbsolutePath())) {
					} else {
						// delete repetitive
						if (nF.length() < file.length()) {
							nF.delete();
							file.renameTo(nF);
						} else {
							file.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Every entry must hold a Boolean under option and a name; a null option fails on unboxing.
	 */
	public static void hideUnchecked(List items) {
		for (Map<String, Object> m : (List<Map<String, Object>>) items) {
			if (!((Boolean) m.get("option"))) {
				HideUtils.hideFile(m.get("name").toString());
			}
		}
	}

	/**
	 * Reports true only if a new file, named by the current time in milliseconds plus
	 * ".hidertest", can be created in the storage root; the file is deleted at once. An exception
	 * before creation leaves the result false. Synchronized so that two threads here cannot race
	 * for the same name.
	 */
	public static synchronized boolean isStorageWritable() {
		boolean result = false;
		String tempFile = "";

		try {
			final Date d = new Date();
			final long td = d.getTime();

			tempFile = HideUtils.getStorageRoot() + "/" + td + ".hidertest";

			final File tf = new File(tempFile);

			result = tf.createNewFile();

			tf.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Only str is lowercased, so suffix entries match only if they are written in lowercase.
	 */
	private static boolean endsWithAny(String str, String[] ss) {
		boolean result = false;

		for (String s : ss) {
			if (str.toLowerCase().endsWith(s)) {
				result = true;

				break;
			}
		}

		return result;
	}

	/**
	 * Falls back to "/sdcard" when the platform gives an empty path; recomputed on every call.
	 */
	public static String getStorageRoot() {
		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		if (sdcard == null || sdcard.equals("")) {
			sdcard = "/sdcard";
		}

		return sdcard;
	}

	/**
	 * Same mirroring as toRecoveryPath, but always under the fixed "/sdcard" recovery area,
	 * whatever the current storage root is.
	 */
	public static String toSdcardRecoveryPath(final String hiddenPath) {
		final StringBuilder hb = new StringBuilder();

		hb.append("/sdcard/.hermit/recovery_area");

		final String[] ps = hiddenPath.split("/");

		for (String p : ps) {
			if (p != null && p.equals("") == false) {
				hb.append("/." + p + ".hider");
			}
		}

		return hb.toString();
	}

	/**
	 * Restores each entry whose option is true by trying all four sources in turn, then prunes the
	 * emptied recovery folders.
	 */
	public static void unhideChecked(List items) {
		for (Map<String, Object> m : (List<Map<String, Object>>) items) {
			if ((Boolean) (m.get("option")) == true) {
				HideUtils.moveToVisiblePath(m.get("name").toString(), true, 1);

				HideUtils.moveToVisiblePath(m.get("name").toString(), true, 2);

				HideUtils.moveToVisiblePath(m.get("name").toString(), true, 3);

				HideUtils.moveToVisiblePath(m.get("name").toString(), true, 4);

				HideUtils.removeEmptyDirs(m.get("name").toString());
			}
		}
	}

	/**
	 * "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/.a.jpg.hider"; the parent keeps its trailing
	 * slash, so the two parts join directly.
	 */
	public static String toHiddenPath(final String visiblePath) {
		final String pp = getParentPath(visiblePath);

		final String fh = "." + getFileName(visiblePath) + ".hider";

		return pp + fh;
	}

	/**
	 * Returns the text after the last slash, the whole string when there is no slash, and "" for a
	 * trailing slash.
	 */
	public static String getFileName(String fullPath) {
		return fullPath.substring(fullPath.lastIndexOf('/') + 1);
	}

	/**
	 * Upper-cased text after the last dot of the file name: "a.tar.gz" gives "GZ" and "README"
	 * gives "".
	 */
	public static String getFileExtension(String fullPath) {
		final String fname = getFileName(fullPath);
		final int dotp = fname.lastIndexOf('.');

		if (dotp == -1) {
			return "";
		} else {
			return fname.substring(dotp + 1).toUpperCase();
		}
	}

	/**
	 * Keeps the trailing slash: "/a/b" gives "/a/", and a path with no slash gives "".
	 */
	public static String getParentPath(final String path) {
		final int lio = path.lastIndexOf('/');

		return path.substring(0, lio + 1);
	}

	public static void hideFile(String p) {
		final File file = new File(p);

		if (file.exists() == true) {
			// Does nothing for a missing path. Otherwise the storageRoot prefix test chooses
			// between the recovery mirror and the in-place hidden sibling.
			final boolean inStorage = file.getAbsolutePath().startsWith(storageRoot);

			// Folders are emptied first: subfolders recurse through hideFile and files are moved
			// one by one, then the folder itself is handled.
			if (file.isDirectory() == true) {
				final File[] files = file.listFiles();

				if (files != null && files.length > 0) {
					for (File tf : files) {
						if (tf.isDirectory() == true) {
							hideFile(tf.getAbsolutePath());
						} else {
							if (inStorage == true) {
								final File ff = new File(
										toRecoveryPath(tf.getAbsolutePath()));

								if (ff.exists() == false) {
									// create the route
									final File rp = new File(
											getParentPath(ff.getAbsolutePath()));

									if (rp.exists() == false) {
										if (inStorage == true) {
											rp.mkdirs();
										} else {
											createDirsChmod(rp
													.getAbsolutePath());
										}
									}

									// direct access
									final boolean result = tf.renameTo(ff);

									// If the rename into the mirror fails, the mirror folders just
									// made are pruned and the file is renamed to its hidden
									// sibling instead.
									if (result == false) {
										HideUtils.removeEmptyDirs(tf
												.getAbsolutePath());

										// try again, in case the empty dir may exist
										tf.renameTo(new File(
												HideUtils.toHiddenPath(tf
														.getAbsolutePath())));
									}
								} else {
									// the files has been exist
									if (tf != null
											&& tf.exists() == true
											&& tf.length() > 0
											&& tf.getAbsolutePath().equals(
													ff.getAbsolutePath()) == false) {
										// delete repetitive
										ff.delete();
										// A non-empty source replaces the copy already at the
										// recovery path, with the same sibling fallback if the
										// rename fails. A zero-length source is deleted instead,
										// and the existing copy stays.
										final boolean result = tf.renameTo(ff);

										if (result == false) {
											HideUtils.removeEmptyDirs(tf
													.getAbsolutePath());

											// try again, in case the empty dir may exist
											tf.renameTo(new File(
													HideUtils.toHiddenPath(tf
															.getAbsolutePath())));
										}
									} else {
										if (tf != null
												&& tf.exists()
												&& tf.getAbsolutePath()
														.equals(ff.getAbsolutePath()) == false) {
											// is a illegal zero length file
											tf.delete();
										}
									}
								}
							} else {
								// Outside the storage root the file becomes its hidden sibling. An
								// existing sibling is replaced only by a non-empty source, and an
								// empty source is left alone.
								final File ff = new File(
										toHiddenPath(tf.getAbsolutePath()));

								if (ff.exists() == false) {
									// direct access
									tf.renameTo(new File(
											toHiddenPath(tf.getAbsolutePath())));
								} else {
									// the files has been exist
									if (tf != null
											&& tf.exists() == true
											&& tf.length() > 0
											&& tf.getAbsolutePath().equals(
													ff.getAbsolutePath()) == false) {
										// delete repetitive
										ff.delete();
										tf.renameTo(new File(
												toHiddenPath(tf
														.getAbsolutePath())));
									}
								}
							}
						}
					}
				}

				// Once its contents are gone, the folder moves into the mirror if that path is
				// free; otherwise it is deleted, which only succeeds when it is empty.
				if (inStorage == true) {
					// in storage
					final File rf = new File(
							toRecoveryPath(file.getAbsolutePath()));

					if (rf.exists() == false) {
						// make path first
						final File pf = new File(
								getParentPath(rf.getAbsolutePath()));

						if (pf.exists() == false) {
							if (inStorage == true) {
								pf.mkdirs();
							} else {
								createDirsChmod(pf.getAbsolutePath());
							}
						}

						// direct access
						final boolean result = file.renameTo(rf);

						if (result == false) {
							HideUtils.removeEmptyDirs(file.getAbsolutePath());

							// try again, in case the empty dir may exist
							file.renameTo(new File(toHiddenPath(file
									.getAbsolutePath())));
						}
					} else {
						// remove the dir
						file.delete();
					}
				} else {
					final File hf = new File(
							toHiddenPath(file.getAbsolutePath()));

					if (hf.exists() == false) {
						// direct access
						file.renameTo(new File(toHiddenPath(file
								.getAbsolutePath())));
					} else {
						// remove the dir
						file.delete();
					}
				}
			} else {
				// the path is not a directory
				if (inStorage == true) {
					final File ff = new File(
							toRecoveryPath(file.getAbsolutePath()));

					if (ff.exists() == false) {
						// create the route
						final File rp = new File(getParentPath(ff
								.getAbsolutePath()));

						if (rp.exists() == false) {
							rp.mkdirs();
						}

						// direct access
						final boolean result = file.renameTo(ff);

						if (result == false) {
							HideUtils.removeEmptyDirs(file.getAbsolutePath());

							// try again, in case the empty dir may exist
							file.renameTo(new File(toHiddenPath(file
									.getAbsolutePath())));
						}
					} else {
						// the file has been exist
						if (file != null
								&& file.exists()
								&& file.length() > 0
								&& file.getAbsolutePath().equals(
										ff.getAbsolutePath()) == false) {
							// delete the repetitive
							ff.delete();
							final boolean result = file.renameTo(ff);

							if (result == false) {
								HideUtils.removeEmptyDirs(file
										.getAbsolutePath());

								// try again, in case the empty dir may exist
								file.renameTo(new File(toHiddenPath(file
										.getAbsolutePath())));
							}
						} else {
							if (file != null && file.exists()
									&& file.getAbsolutePath()
											.equals(ff.getAbsolutePath()) == false) {
								// is a illegal zero length file
								file.delete();
							}
						}
					}
				} else {
					// direct access
					final File hf = new File(
							toHiddenPath(file.getAbsolutePath()));

					// Outside storage a single file gets the sibling rules used for files inside
					// folders.
					if (hf.exists() == false) {
						// direct access
						file.renameTo(new File(toHiddenPath(file
								.getAbsolutePath())));
					} else {
						if (file != null && file.exists()
								&& file.length() > 0
								&& file.getAbsolutePath().equals(
										hf.getAbsolutePath()) == false) {
							// the file has been exist
							hf.delete();
							file.renameTo(new File(toHiddenPath(file
									.getAbsolutePath())));
						}
					}
				}
			}
		}
	}

	/**
	 * Prunes empty mirror folders above childPath, walking upward from its mirrored parent and
	 * stopping before recoveryArea itself. For "/sdcard/DCIM/a.jpg" it checks recoveryArea +
	 * "/.sdcard.hider/.DCIM.hider", then recoveryArea + "/.sdcard.hider". Non-empty folders are
	 * kept and the walk goes on; any exception ends it silently.
	 */
	public static void removeEmptyDirs(final String childPath) {
		try {
			if ((childPath == null) || (childPath.equals(""))) {
				return;
			}

			final String rf = getParentPath(toRecoveryPath(childPath));
			String pd = rf;

			pd = pd.substring(0, pd.length() - 1);

			while (pd.length() > HideUtils.recoveryArea.length()) {
				final File d = new File(pd);

				if (d.exists() == true && d.isDirectory() == true) {
					// A null listing is treated like an empty one; File.delete still refuses a
					// folder that has entries.
					if (d.listFiles() == null) {
						d.delete();
					} else if (d.listFiles() != null
							&& d.listFiles().length == 0) {
						d.delete();
					}
				}

				pd = getParentPath(pd);
				pd = pd.substring(0, pd.length() - 1);
			}
		} catch (Exception e) {
			// NO-OP
		}
	}

	/**
	 * Inverts both hiding forms by stripping a recovery-area prefix and then unwrapping each
	 * segment. The mirror form recoveryArea + "/.sdcard.hider/.DCIM.hider/.a.jpg.hider" and the
	 * sibling form "/sdcard/DCIM/.a.jpg.hider" both give "/sdcard/DCIM/a.jpg".
	 */
	private static String toVisiblePath(String p) {
		final StringBuilder vb = new StringBuilder();

		if (p.startsWith(HideUtils.recoveryArea)) {
			p = p.substring(HideUtils.recoveryArea.length());
		}

		// The fixed "/sdcard" prefix is checked too, so paths built by toSdcardRecoveryPath also
		// unwrap.
		if (p.startsWith("/sdcard/.hermit/recovery_area")) {
			p = p.substring("/sdcard/.hermit/recovery_area".length());
		}

		final String[] ps = p.split("/");

		for (String pp : ps) {
			// Unwraps repeatedly, so "..a.hider.hider" ends as "a". The length test (over 7, the
			// size of "." plus ".hider") stops a segment from being unwrapped to nothing.
			while (pp != null && !pp.equals("")) {
				if (pp.startsWith(".") && pp.endsWith(".hider")
						&& pp.length() > 7) {
					pp = pp.substring(1, pp.length() - 6);
				} else {
					break;
				}
			}

			if (pp != null && !pp.equals("")) {
				if (pp.startsWith(".") && pp.endsWith(".hider")
						&& pp.length() > 7) {
					vb.append("/" + pp.substring(1, pp.length() - 6));
				} else {
					vb.append("/" + pp);
				}
			}
		}

		return vb.toString();
	}

	/**
	 * Creates each missing ancestor one level at a time, starting the search at index 1 so the
	 * root "/" is never made. Each new directory gets chmod 777, whose process is waited for, and
	 * failures are ignored. Directories that already exist are left as they are.
	 */
	private static void createDirsChmod(final String path) {
		// auto create the sub-directory
		int s = 1;

		// s starts at 1 so the leading slash is skipped. Each pass takes the prefix before the
		// next slash, so "/a/b/c" visits "/a" and then "/a/b", and the last folder is made after
		// the loop.
		while ((s = path.indexOf('/', s)) != -1) {
			final String dp = path.substring(0, s);

			if (!dp.equals("") && !dp.equals("/")) {
				final File tempFolder = new File(dp);

				if (!tempFolder.exists()) {
					tempFolder.mkdir();

					try {
						// in case there is no such cmd
						Process chmod = Runtime.getRuntime().exec(new String[] {
								"chmod", "777", tempFolder.getAbsolutePath() });
						chmod.waitFor();
						chmod.destroy();
					} catch (Exception e) {
					}
				}
			}

			// Steps past the slash just found, so indexOf moves on to the next one.
			s++;
		}

		// the last folder
		final File tempFolder = new File(path);

		if (!tempFolder.exists()) {
			tempFolder.mkdir();

			try {
				// in case there is no such cmd
				Process chmod = Runtime.getRuntime().exec(new String[] {
						"chmod", "777", tempFolder.getAbsolutePath() });
				chmod.waitFor();
				chmod.destroy();

			} catch (Exception e) {
			}
		}
	}
}
