public class AttackTypeLoader {
    static AttackType[] attackTypes = null;

    static void loadAttackTypes(GameCanvas canvas) {
        String text = canvas.readTextFile("/option/attackType.txt");
        int start = 0;
        // pos starts at the count's '=', so the first record search begins after the header.
        int pos = text.indexOf("=", text.indexOf("@count=", start));
        int count = Integer.parseInt(text.substring(pos + 1, text.indexOf("\r\n", pos)));
        attackTypes = new AttackType[count];

        for(int i = 0; i < count; ++i) {
            int idPos = text.indexOf("=", text.indexOf("@id=", text.indexOf("@attackType|", pos)));
            int id = Integer.parseInt(text.substring(idPos + 1, text.indexOf("|", idPos)));
            int namePos = text.indexOf("=", text.indexOf("@name=", idPos));
            String name = text.substring(namePos + 1, text.indexOf("|", namePos));
            int redPos = text.indexOf("=", text.indexOf("@r=", namePos));
            String redText = text.substring(redPos + 1, text.indexOf("|", redPos));
            int red = Integer.parseInt(redText);
            int greenPos = text.indexOf("=", text.indexOf("@g=", redPos));
            String greenText = text.substring(greenPos + 1, text.indexOf("|", greenPos));
            int green = Integer.parseInt(greenText);
            // pos moves to the blue field, so the next record's search starts past this one and
            // records are read strictly in file order.
            pos = text.indexOf("=", text.indexOf("@b=", greenPos));
            // Blue is the last field and ends at CRLF rather than '|'; for example "@b=128"
            // followed by CRLF yields 128.
            String blueText = text.substring(pos + 1, text.indexOf("\r\n", pos));
            int blue = Integer.parseInt(blueText);
            attackTypes[i] = new AttackType();
            attackTypes[i].id = id;
            attackTypes[i].name = name;
            attackTypes[i].r = red;
            attackTypes[i].g = green;
            attackTypes[i].b = blue;
        }

    }
}
