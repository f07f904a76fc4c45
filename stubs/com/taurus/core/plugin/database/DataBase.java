// Stand-in for the game framework's database plug-in (the framework is not served).
// Runs queries over JDBC; the URL is the system property db.url, by default an in-memory H2
// database in MySQL mode that runs the account schema shipped in src/main/resources.
package com.taurus.core.plugin.database;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBase {

	private static final DataBase INSTANCE = new DataBase();

	public static DataBase use() {
		return INSTANCE;
	}

	/** One TObject a row, keyed by column label. */
	public ITArray executeQueryByTArray(String sql) throws SQLException {
		String url = System.getProperty("db.url",
				"jdbc:h2:mem:robot;MODE=MySQL;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:account.sql'");
		ITArray rows = TArray.newInstance();
		try (Connection connection = DriverManager.getConnection(url);
			 Statement statement = connection.createStatement();
			 ResultSet resultSet = statement.executeQuery(sql)) {
			ResultSetMetaData meta = resultSet.getMetaData();
			while (resultSet.next()) {
				TObject row = TObject.newInstance();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.putInt(meta.getColumnLabel(i).toLowerCase(), resultSet.getInt(i));
				}
				rows.addTObject(row);
			}
		}
		return rows;
	}
}
