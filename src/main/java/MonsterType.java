/**
 * Monster record holding its name, description, kind, price, value and two icons.
 */
public final class MonsterType {
    short index;
    String name;
    String description;
    byte kind;
    short price;
    short value;
    byte topIcon;
    byte bottomIcon;

    MonsterType() {
    }
}
