-- Tables of the entities stored by ORMLite: each has the Entity columns, then its own fields;
-- a foreign field is stored as <field>_id holding the referenced row's id.
CREATE TABLE `files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` VARCHAR, `createTime` BIGINT, `updateTime` BIGINT,
  `url` VARCHAR, `size` BIGINT, `fileType` INTEGER);
CREATE TABLE `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` VARCHAR, `createTime` BIGINT, `updateTime` BIGINT,
  `nickname` VARCHAR, `avatar_id` BIGINT, `background_id` BIGINT);
CREATE TABLE `tunes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` VARCHAR, `createTime` BIGINT, `updateTime` BIGINT,
  `bgm_id` BIGINT, `lrc` VARCHAR, `mv_id` BIGINT, `name` VARCHAR, `notes_id` BIGINT, `songCount` INTEGER,
  `originalSinger` VARCHAR, `cover_id` BIGINT, `difficulty` INTEGER);
CREATE TABLE `singers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` VARCHAR, `createTime` BIGINT, `updateTime` BIGINT,
  `name` VARCHAR, `sample_id` BIGINT, `avatar_id` BIGINT, `background_id` BIGINT, `intro` VARCHAR, `sound_id` BIGINT);
CREATE TABLE `songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `objectId` VARCHAR, `createTime` BIGINT, `updateTime` BIGINT,
  `cover_id` BIGINT, `intro` VARCHAR, `lrc` VARCHAR, `name` VARCHAR, `owner_id` BIGINT, `singer_id` BIGINT,
  `tune_id` BIGINT, `isDraft` BOOLEAN);
