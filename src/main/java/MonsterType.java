/**
 * Field-only record; the constructor leaves every field at its default value.
 */
public final class MonsterType {
    short index;
    String name;
    String description;
    byte kind;
    short hp;
    short attack;
    byte defense;
    byte speed;

    MonsterType() {
    }
}
