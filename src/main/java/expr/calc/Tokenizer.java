/*
 * Splits an input string into a queue of Tokens in infix order for ShuntingYard. Operator and
 * parenthesis characters map straight to tokens, runs of number characters are parsed into
 * BigDecimal values, and any other character adds no token. Token carries a type code, a value for
 * numbers only, and the precedence and associativity that the parser reads.
 */
package expr.calc;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.Locale;

public class Tokenizer {

    /**
     * Characters allowed inside a number: digits, either decimal mark, E, and space and
     * apostrophe, which only continue a number already started.
     */
    private static boolean isTokenChar(char c) {
        return Character.isDigit(c) || c == '.' || c == ',' || c == 'E' || c == ' ' || c == '\'';
    }

    public static Result<ArrayDeque<Token>> tokenize(String input) {
        ArrayDeque<Token> tokens = new ArrayDeque<>();

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            Token token = null;

            switch (ch) {
                case 'x':
                case '×':
                case '*':
                    // A doubled asterisk is one power token, so i also skips the second '*'.
                    if (ch == '*' && input.length() > i + 1 && input.charAt(i + 1) == '*') {
                        token = new Token(Token.POWER);
                        i++;
                    } else {
                        token = new Token(Token.MULTIPLY);
                    }
                    break;
                case '/':
                case '÷':
                    token = new Token(Token.DIVIDE);
                    break;
                case '^':
                    token = new Token(Token.POWER);
                    break;
                case '+':
                    // A sign is unary at the start or after anything but a number or ')'; in
                    // 3-(-2) the first '-' is SUBTRACT and the one after '(' is UNARY_MINUS.
                    if (tokens.isEmpty() || (tokens.peekLast().type != Token.NUMBER && tokens.peekLast().type != Token.RIGHT_PAREN)) {
                        token = new Token(Token.UNARY_PLUS);
                    } else {
                        token = new Token(Token.ADD);
                    }
                    break;
                case '-':
                    if (tokens.isEmpty() || (tokens.peekLast().type != Token.NUMBER && tokens.peekLast().type != Token.RIGHT_PAREN)) {
                        token = new Token(Token.UNARY_MINUS);
                    } else {
                        token = new Token(Token.SUBTRACT);
                    }
                    break;
                case '(': token = new Token(true); break;
                case ')': token = new Token(false); break;
                default:
                    StringBuilder number = new StringBuilder();
                    // A number must start with a non-space token character, then takes every
                    // following token character, spaces included.
                    if (isTokenChar(ch) && ch != ' ') {
                        number.append(ch);
                        while ((i + 1) < input.length() && isTokenChar(input.charAt(i + 1))) {
                            number.append(input.charAt(i + 1));
                            i++;
                        }
                    }

                    // An empty run means an unrecognised character or a space, which adds no
                    // token.
                    if (number.length() != 0) {
                        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
                        // US symbols make '.' the decimal mark whatever the device locale, and
                        // setParseBigDecimal makes parse return the BigDecimal the cast expects.
                        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
                        df.setParseBigDecimal(true);
                        String numberText = number.toString().replace(",", ".");
                        // After commas become periods, text with two or more periods is rejected,
                        // so 1,234.5 becomes 1.234.5 and gives an error.
                        if (numberText.matches("[^.]*\\.[^.]*\\..*"))
                            return Result.error();
                        BigDecimal parsed = null;
                        try {
                            // parse reads a number from the start of the text and throws
                            // ParseException when none can be read there.
                            parsed = (BigDecimal) df.parse(numberText);
                        } catch (ParseException e) {
                            return Result.error();
                        }
                        token = new Token(parsed);
                    }
                    break;
            }

            if (token != null) {
                tokens.addLast(token);
            }
        }
        return Result.of(tokens);
    }

    /**
     * Type codes are plain ints, and each constructor builds one kind of token: the int one
     * operators only, the BigDecimal one numbers, the boolean one parentheses.
     */
    public static final class Token {
        public static final int ADD = 0;
        public static final int SUBTRACT = 1;
        public static final int MULTIPLY = 2;
        public static final int DIVIDE = 3;
        public static final int POWER = 4;
        public static final int UNARY_PLUS = 8;
        public static final int UNARY_MINUS = 9;
        public static final int NUMBER = 16;
        public static final int LEFT_PAREN = 17;
        public static final int RIGHT_PAREN = 18;

        public final int type;
        public final BigDecimal value;

        public Token(int type) {
            switch (type) {
                case ADD:
                case SUBTRACT:
                case MULTIPLY:
                case DIVIDE:
                case POWER:
                case UNARY_PLUS:
                case UNARY_MINUS:
                    this.type = type;
                    this.value = null;
                    break;
                default:
                    throw new IllegalArgumentException("Wrong constructor!");
            }
        }

        /**
         * Higher binds tighter: unary signs above power, power above multiply and divide, those
         * above add and subtract.
         */
        public final int getPrecedence() {
            switch (this.type) {
                case ADD:
                case SUBTRACT: return 1;
                case MULTIPLY:
                case DIVIDE: return 2;
                case POWER: return 3;
                case UNARY_PLUS:
                case UNARY_MINUS: return 4;
                default: return -1;
            }
        }

        public final boolean isLeftAssociative() {
            return !isRightAssociative();
        }

        /**
         * Only the unary signs are right-associative; a number or parenthesis throws here, so
         * callers ask only operator tokens.
         */
        public final boolean isRightAssociative() {
            switch (this.type) {
                case ADD:
                case SUBTRACT:
                case MULTIPLY:
                case DIVIDE:
                case POWER:
                    return false;
                case UNARY_PLUS:
                case UNARY_MINUS:
                    return true;
                default:
                    // should not get here anyway
                    throw new IllegalStateException();
            }
        }

        public Token(@NonNull BigDecimal value) {
            this.type = NUMBER;
            this.value = value;
        }

        public Token(boolean leftParen) {
            type = leftParen ? LEFT_PAREN : RIGHT_PAREN;
            value = null;
        }
    }
}
