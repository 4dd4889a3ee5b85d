/*
 * Keeps one loaded character record, plus a static cache of records keyed by the decimal string of
 * their id. Every lookup checks the cache, calls RandomUtil.loadRecord on a miss, and then reads
 * the cache again. The three getRecordOrN variants catch any exception from that path. They fall
 * back to one of a fixed pair of ids, chosen by whether idx is zero. getRecord returns null
 * instead.
 */
package app.item;

import app.chat.RandomUtil;
import java.util.Hashtable;

public final class CharacterRecord {

	/**
	 * Keys are String.valueOf(id), so id 12 lives under "12" and never under the Integer 12.
	 * Hashtable also rejects null keys and values.
	 */
	public static Hashtable<Object, Object> cache = new Hashtable<>();
	public static Batch[] templates;
	public short id;
	public byte templateIndex;
	public short[] ackBuffer;
	public ByteTriple[] slots;
	public HitBox[] items;

	public CharacterRecord() {
		this.ackBuffer = new short[52];
		this.items = null;
	}

	/**
	 * templates must be set before this is called, and templateIndex must be below its length.
	 */
	public final Record[] getTemplate() {
		return templates[this.templateIndex].records;
	}

	public final int getId() {
		return this.id;
	}

	/**
	 * Example: if loading id 7 throws and idx is 0, record "4" is returned, and any other idx
	 * gives "0". A load that leaves no entry without throwing returns null, not the fallback. A
	 * failing fallback load is not caught here.
	 */
	public static CharacterRecord getRecordOr4(int id, int idx) {
		try {
			if (CharacterRecord.cache.get(String.valueOf(id)) == null) {
				RandomUtil.loadRecord(id);
			}
			return (CharacterRecord) CharacterRecord.cache.get(String.valueOf(id));
		} catch (Exception e) {
			if (idx == 0) {
				if (CharacterRecord.cache.get("4") == null) {
					RandomUtil.loadRecord(4);
				}
				return (CharacterRecord) CharacterRecord.cache.get("4");
			} else {
				if (CharacterRecord.cache.get("0") == null) {
					RandomUtil.loadRecord(0);
				}
				return (CharacterRecord) CharacterRecord.cache.get("0");
			}
		}
	}

	public static CharacterRecord getRecordOr9(int id, int idx) {
		try {
			if (CharacterRecord.cache.get(String.valueOf(id)) == null) {
				RandomUtil.loadRecord(id);
			}
			return (CharacterRecord) CharacterRecord.cache.get(String.valueOf(id));
		} catch (Exception e) {
			if (idx == 0) {
				if (CharacterRecord.cache.get("9") == null) {
					RandomUtil.loadRecord(9);
				}
				return (CharacterRecord) CharacterRecord.cache.get("9");
			} else {
				if (CharacterRecord.cache.get("8") == null) {
					RandomUtil.loadRecord(8);
				}
				return (CharacterRecord) CharacterRecord.cache.get("8");
			}
		}
	}

	public static CharacterRecord getRecordOr11(int id, int idx) {
		try {
			if (CharacterRecord.cache.get(String.valueOf(id)) == null) {
				RandomUtil.loadRecord(id);
			}
			return (CharacterRecord) CharacterRecord.cache.get(String.valueOf(id));
		} catch (Exception e) {
			if (idx == 0) {
				if (CharacterRecord.cache.get("11") == null) {
					RandomUtil.loadRecord(11);
				}
				return (CharacterRecord) CharacterRecord.cache.get("11");
			} else {
				if (CharacterRecord.cache.get("10") == null) {
					RandomUtil.loadRecord(10);
				}
				return (CharacterRecord) CharacterRecord.cache.get("10");
			}
		}
	}

	/**
	 * Any exception during load or cast becomes a null result.
	 */
	public static CharacterRecord getRecord(int id) {
		try {
			if (CharacterRecord.cache.get(String.valueOf(id)) == null) {
				RandomUtil.loadRecord(id);
			}
			return (CharacterRecord) CharacterRecord.cache.get(String.valueOf(id));
		} catch (Exception e) {
			return null;
		}
	}
}
