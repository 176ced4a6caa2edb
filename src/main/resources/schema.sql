-- The catalog table, which no entity of this service maps; findAbilityInfoByIdIn joins it.
create table if not exists ability_catalog (
    catalog_id bigint primary key,
    catalog_name varchar(255)
);
