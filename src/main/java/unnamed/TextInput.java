/*
 * Edits a name through a TextBuffer. setText starts editing, and handleKey filters keys while
 * editing is active and stops once the text has reached Config.maxLength and a new letter arrives.
 * Keys 8 and 27 also check the text against Game.forbiddenNames.
 */
package unnamed;

public class TextInput {
   public TextBuffer buffer;
   public Draw host;
   public String text;
   public String lastText;
   public int lastKeyCode;
   public boolean changed;
   public boolean upperCase = false;
   public boolean active;
   public boolean numeric = false;

   public TextInput(Draw host) {
      this.host = host;
      this.buffer = new TextBuffer();
   }

   public final void setText(String text) {
      this.active = true;
      this.text = text;
      this.lastText = text;
      this.buffer.setActive(true);
   }

   public final int handleKey(int keyCode) {
      int filteredKey = keyCode;
      if(this.active) {
         filteredKey = this.buffer.filter(keyCode);
         if(this.lastText.length() >= Config.maxLength && this.buffer.count > 0 && this.buffer.newLetter) {
            this.buffer.newLetter = false;
            this.active = false;
            this.buffer.setActive(false);
            this.changed = true;
         }
      } else if(this.host.isPressed((byte)4) || this.upperCase) {
         // While editing is inactive, key 4 held on the host or upperCase restarts editing with
         // the last text.
         this.setText(this.lastText);
      }

      this.lastKeyCode = filteredKey;
      if(filteredKey == 8 || filteredKey == 27) {
         Game.wordFound = false;

         // A case-insensitive match clears the text and sets Game.stateId to 16; otherwise editing
         // restarts with the text unchanged.
         for(int i = 0; i < Game.forbiddenNames.length; ++i) {
            if(this.lastText.equalsIgnoreCase(Game.forbiddenNames[i])) {
               Game.wordFound = true;
            }
         }

         if(Game.wordFound) {
            this.lastText = "";
            this.setText(this.lastText);
            Game.stateId = 16;
         } else {
            this.setText(this.lastText);
         }
      }

      return filteredKey;
   }
}
