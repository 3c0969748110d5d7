/*
 * Holds one named database configuration: the database and table, the host and port, the login,
 * and two flags that mark it as last used or as the default. Every field starts as an empty string
 * or false, so the no-argument constructor gives a blank record for the setters to fill. toString
 * joins the fields into a one-line label.
 */
package db;

/**
 * One database configuration of ini/Database.ini: where the entries table lives and how to log in.
 */
public class DbConfigInfo
{
	/**
	 * The port is kept as text like the other fields, so nothing here checks that it is a number.
	 * Empty strings rather than null let a blank record print without the word null.
	 */
	private String name = "", dbName = "", tableName = "", host = "", port = "", user = "", password = "";
	private boolean lastUsed = false, isDefault = false;

	public DbConfigInfo()
	{
	}

	public DbConfigInfo(String name, String dbName, String tableName, String host, String port,
		String user, String password, boolean lastUsed, boolean isDefault)
	{
		this.name = name;
		this.dbName = dbName;
		this.tableName = tableName;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.lastUsed = lastUsed;
		this.isDefault = isDefault;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDbName() { return dbName; }
	public void setDbName(String dbName) { this.dbName = dbName; }
	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }
	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }
	public String getPort() { return port; }
	public void setPort(String port) { this.port = port; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public boolean isLastUsed() { return lastUsed; }
	public void setLastUsed(boolean lastUsed) { this.lastUsed = lastUsed; }
	public boolean isDefault() { return isDefault; }
	public void setDefault(boolean isDefault) { this.isDefault = isDefault; }

	/**
	 * Flags appear only when true, and the password is never shown; e.g. a default entry main on
	 * host h, port 3306, database db, table t, user u gives "main (h:3306/db.t, user u, default)".
	 */
	public String toString()
	{
		return name + " (" + host + ":" + port + "/" + dbName + "." + tableName + ", user " + user
			+ (lastUsed ? ", last used" : "") + (isDefault ? ", default" : "") + ")";
	}
}
