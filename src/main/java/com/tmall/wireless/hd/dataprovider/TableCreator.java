/*
 * Builds the app database schema in one pass and seeds two tables from bundled assets.
 * createTables is the entry point and runs each create step in a fixed order. DatabaseHelper calls
 * it from onCreate, so every step shares that database and the transaction SQLiteOpenHelper wraps
 * around onCreate. The category table gets two rows whose content is the full text of an asset,
 * read through readStream. The division table gets one INSERT per non-empty line of an SQL asset.
 * Asset and SQL errors during seeding are caught and printed, leaving that table empty or partly
 * filled. A failing CREATE TABLE or an unusable database escapes to the caller.
 */
package com.tmall.wireless.hd.dataprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 * 创建表格的类
 * 
 */
final class TableCreator {

	/**
	 * Source of the asset files read while seeding; set once by the constructor.
	 */
	private Context context;

	protected TableCreator(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 返回插入数据的id
	 */
	private long insertRow(final SQLiteDatabase db, final String table,
			final String nullColumnHack, final ContentValues values) {
		// Same guard as the provider's insertRow: an unusable database throws and aborts table
		// creation, while a rejected row only makes db.insert return -1.
		if (db == null || (!db.isOpen()) || db.isReadOnly()) {
			throw new RuntimeException("Error: 操作插入数据库出现错误 ,Table=" + table);
		}
		return db.insert(table, nullColumnHack, values);
	}

	/**
	 * Reads the stream to its end into memory and closes it even when a read throws; the bytes are
	 * decoded with the platform default charset.
	 */
	private String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int len;
		byte[] buffer = new byte[4096];
		try {
			// read returns -1 only at end of stream; each chunk of up to 4096 bytes is appended
			// unchanged.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}

		// 一次性解码，避免多字节字符在缓冲区边界被截断
		return new String(out.toByteArray());
	}

	// 创建分类数据表
	private void createCategoryTable(SQLiteDatabase db) {
		// Created before the try, so the table exists even if seeding from the assets fails.
		db.execSQL("CREATE TABLE tmhd_category (_id INTEGER PRIMARY KEY,category_type TEXT,category_from TEXT,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,category_content TEXT);");
		try {
			// readStream closes this stream once its content is read.
			InputStream is = context.getResources().getAssets()
					.open("categoryv2.dat");

			ContentValues categoryValues = new ContentValues();
			categoryValues.put("category_content",
					readStream(is));
			categoryValues.put("category_type",
					"smaple_category");
			categoryValues.put("category_from",
					"local");
			// Stores milliseconds since the epoch, replacing the CURRENT_TIMESTAMP default for
			// these seeded rows.
			categoryValues.put("update_time",
					System.currentTimeMillis());
			insertRow(db, "tmhd_category", null,
					categoryValues);

			// Reached only if the first asset was read; an IOException above skips this second row
			// too.
			ContentValues interBrandsValues = new ContentValues();
			interBrandsValues.put("category_content",
					readStream(context.getResources().getAssets()
							.open("interbrandes.dat")));
			interBrandsValues.put("category_type",
					"inter_brands_category");
			interBrandsValues.put("category_from",
					"local");
			interBrandsValues.put("update_time",
					System.currentTimeMillis());
			insertRow(db, "tmhd_category", null,
					interBrandsValues);

		} catch (IOException e) {
			// A missing or unreadable asset leaves the table with fewer rows but does not stop the
			// remaining tables from being created.
			e.printStackTrace();
		}
	}

	// 创建Banner数据表
	private void createBannerTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tmhd_banner (_id INTEGER PRIMARY KEY,banner_str TEXT,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	// 创建活动数据表
	private void createHuodongTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tmhd_huodong (_id INTEGER PRIMARY KEY,huodong_str TEXT,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	// 创建服务器时间戳表
	private void createTimestampTable(SQLiteDatabase db) {
		// LONG is not a SQLite type name, so by SQLite's affinity rules this column gets NUMERIC
		// affinity and integer values are stored as integers.
		db.execSQL("CREATE TABLE tmhd_timestamp (_id INTEGER PRIMARY KEY,server_time_stamp LONG,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	// 创建User信息表
	private void createUserInfoTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tmhd_user_info (_id INTEGER PRIMARY KEY,update_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,userId TEXT,activeStatus TEXT,availablePoints TEXT,brandNum TEXT,itemNum TEXT,logo TEXT,nick TEXT,hasPaid TEXT,refuandBiz TEXT,successBiz TEXT,toConfirmBiz TEXT,toPayBiz TEXT);");
	}

	private void createBagTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tmhd_bag (_id INTEGER PRIMARY KEY,additionalDisplayPart TEXT,campaignId TEXT,descendPrice TEXT,divisionId TEXT,itemNumId TEXT,pic TEXT,price TEXT,promoprice TEXT,quantity TEXT,sellerId TEXT,serviceId TEXT,shoptitle TEXT,skuId TEXT,skuInfo TEXT,title TEXT,unionId TEXT,update_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	private void createSearchHistoryTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tmhd_search_history (_id INTEGER PRIMARY KEY,search_content TEXT,search_type TEXT,shop_id TEXT,update_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	private void createDivisionTable(SQLiteDatabase db) {
		// Created outside the try, so a failing CREATE TABLE escapes, while errors during the
		// import below are caught.
		db.execSQL("CREATE TABLE DivisionInfo (_id INTEGER PRIMARY KEY,parent TEXT,divisionCode TEXT,divisionName TEXT,isLeaf TEXT,update_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
		try {
			// Each line of this asset must hold the four column values as SQL literals, in the
			// order parent, divisionCode, divisionName, isLeaf.
			InputStream is = context.getAssets().open("tmall_address.sql");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			String sqlAddress = null;
			while (((sqlAddress = reader.readLine()) != null)) {
				// Empty lines are skipped; any other line is trimmed and placed inside
				// VALUES(...), e.g. a line "  'a','b','c','d' " becomes VALUES('a','b','c','d');.
				if (!TextUtils.isEmpty(sqlAddress)) {
					// 构造"INSERT INTO \"DivisionInfo\" (parent,divisionCode,divisionName,isLeaf) VALUES(...);"
					String insertSQL = String
							.format("INSERT INTO \"DivisionInfo\" (parent,divisionCode,divisionName,isLeaf) VALUES(%s);",
									sqlAddress.trim());
					// Logs every generated statement under the tag ShopApp before running it.
					TaoLog.Logd("ShopApp", insertSQL);
					// Each row is its own statement; one that SQLite rejects throws and ends the
					// import at that line, keeping the rows already inserted.
					db.execSQL(insertSQL);
				}
			}
			reader.close();
			is.close();
		} catch (android.database.SQLException e) {
			// Caught so a rejected address row does not stop the remaining tables from being
			// created.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void createBarcodeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE barcodeprod (_id INTEGER PRIMARY KEY,itemNumId TEXT,skuId TEXT,ttid TEXT,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	private void createCartStaTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE CartSta (_id INTEGER PRIMARY KEY,bannerID TEXT,bannerName TEXT,brandID TEXT,brandName TEXT,categoryID2 TEXT,categoryName1 TEXT,categoryName2 TEXT,channelID TEXT,channelName TEXT,fromShop TEXT,itemID TEXT,keyword TEXT,shopID TEXT,shopName TEXT,skuID TEXT,sourceType TEXT,taokeID TEXT,taokeName TEXT,themeID TEXT,themeName TEXT,topicID TEXT,topicName TEXT,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	private void createStaRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE StaRecord (_id INTEGER PRIMARY KEY,itemId TEXT,listParam TEXT,listType TEXT,middleParam TEXT,otherParam TEXT,skuId TEXT,update_time  TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
	}

	/**
	 * Runs in this fixed order; no CREATE TABLE uses IF NOT EXISTS, so a second call on the same
	 * database fails at the first step.
	 */
	protected void createTables(SQLiteDatabase db) {
		createCategoryTable(db);
		createBannerTable(db);
		createHuodongTable(db);
		createTimestampTable(db);
		createUserInfoTable(db);
		createBagTable(db);
		createSearchHistoryTable(db);
		createDivisionTable(db);
		createBarcodeTable(db);
		createCartStaTable(db);
		createStaRecordTable(db);
	}
}
