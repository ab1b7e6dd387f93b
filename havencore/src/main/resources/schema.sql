-- HavenCore tables for playtime.storage: MYSQL
-- One INT column of seconds per server, named after the server
CREATE TABLE IF NOT EXISTS player_playtime (
  uuid VARCHAR(36) NOT NULL PRIMARY KEY,
  StandIn INT
);

-- STATUS '2' means friends
CREATE TABLE IF NOT EXISTS player_friends (
  UUID BINARY(16) NOT NULL,
  FRIEND BINARY(16) NOT NULL,
  STATUS CHAR(1) NOT NULL,
  PRIMARY KEY (UUID, FRIEND)
);
