/*
 * Builds one side of a player card from a post in the shared Posts list. create stores the side
 * index and the post index as arguments, and onCreate reads them back. onCreateView then inflates
 * the front layout for side 0 and the back layout for any other value. The back is filled
 * differently for posts of type "persone" and "giocatori"; for any other type the back layout's
 * fields stay as inflated.
 */
package net.zensanix.menssanabasket.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.vos.Post;
import net.zensanix.menssanabasket.vos.Posts;
import net.zensanix.menssanabasket.vos.Ruolo;

public class PlayerInfoSlidePagerFragment extends Fragment {
	/** The argument key for the post position. */
	private static final String ARG_POST_POSITION = "POST_POSITION";
	private static final String ARG_POST_NUMBER = "POST_NUMBER";

	/** The fragment's page number, which is set to the argument value for {@link #ARG_POST_POSITION}. */
	private int mPostPosition;
	private int mPostNumber;


	/**
	 * Factory method for this fragment class. Constructs a new fragment for
	 * the given page number.
	 * @param position the position of the view within the player card
	 * @param postNumber the position of the post in the post list
	 */
	public static PlayerInfoSlidePagerFragment create(int position, int postNumber) {
		PlayerInfoSlidePagerFragment fragment = new PlayerInfoSlidePagerFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_POST_POSITION, position);
		args.putInt(ARG_POST_NUMBER, postNumber);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null for an instance not built through create, which would throw here.
		mPostPosition = getArguments().getInt(ARG_POST_POSITION);
		mPostNumber = getArguments().getInt(ARG_POST_NUMBER);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView = null;
		Post post = Posts.getInstance().getPosts().get(mPostNumber);

		if(mPostPosition == 0){
			// Inflate the front layout of the player card.
			rootView = (ViewGroup) inflater.inflate(R.layout.front_player_card, container, false);
			TextView playerName = (TextView) rootView.findViewById(R.id.playerName);
			playerName.setText(post.getTitle());
		}
		else{
			// Inflate the back layout of the player card.
			rootView = (ViewGroup) inflater.inflate(R.layout.back_player_card, container, false);
			
			// Case-insensitive match on the post type; compareTo returning 0 means the two strings
			// are equal.
			if(post.getType().toLowerCase(Locale.ITALY).compareTo("persone")==0){			
				TextView playerNumber = (TextView) rootView.findViewById(R.id.playerNumber);				
				// Shows the first entry of the post's categoria persone list in the number field;
				// an empty list throws.
				playerNumber.setText(post.getCategoriaPersone().get(0));
				
				TextView playerRole = (TextView) rootView.findViewById(R.id.playerRole);				
				// Role, height and weight are blanked for this type.
				playerRole.setText("");
								
				TextView playerAltezza = (TextView) rootView.findViewById(R.id.playerAltezza);				
				playerAltezza.setText("");				
				
				TextView playerPeso = (TextView) rootView.findViewById(R.id.playerPeso);				
				playerPeso.setText("");				
				
				TextView playerDataDiNascita = (TextView) rootView.findViewById(R.id.playerDataDiNascita);				
				playerDataDiNascita.setText(formatDataDiNascita(post.getAcf().getData_di_nascita()));
				
				TextView playerLuogoDiNascita = (TextView) rootView.findViewById(R.id.playerLuogoDiNascita);				
				playerLuogoDiNascita.setText(post.getAcf().getLuogo_di_nascita());
				
			}
			else if(post.getType().toLowerCase(Locale.ITALY).compareTo("giocatori")==0){
				TextView playerNumber = (TextView) rootView.findViewById(R.id.playerNumber);				
				playerNumber.setText("#" +post.getAcf().getNumero_di_maglia());
				
				StringBuilder ruoli = new StringBuilder();
				for(Ruolo ruolo:post.getTaxonomyRuoli()){
					ruoli.append(ruolo.getTitle());
					// Each role gets a trailing separator. For roles A and B the builder holds "A,
					// B, ", and the substring below drops the last two characters to give "A, B".
					ruoli.append(", ");
				}
				
				if(ruoli.length()>0){
					TextView playerRole = (TextView) rootView.findViewById(R.id.playerRole);
					playerRole.setText(ruoli.substring(0, ruoli.length()-2));
				}
				else{
					TextView playerRole = (TextView) rootView.findViewById(R.id.playerRole);
					playerRole.setText("");
				}
				
				TextView playerAltezza = (TextView) rootView.findViewById(R.id.playerAltezza);
				// Height and weight are shown as the post's fields hold them, followed by a unit
				// and with no conversion.
				playerAltezza.setText(post.getAcf().getAltezza() + " cm");
				
				TextView playerPeso = (TextView) rootView.findViewById(R.id.playerPeso);
				playerPeso.setText(post.getAcf().getPeso() + " kg");
				
				TextView playerDataDiNascita = (TextView) rootView.findViewById(R.id.playerDataDiNascita);
				playerDataDiNascita.setText(formatDataDiNascita(post.getAcf().getData_di_nascita()));
				
				TextView playerLuogoDiNascita = (TextView) rootView.findViewById(R.id.playerLuogoDiNascita);
				playerLuogoDiNascita.setText(post.getAcf().getLuogo_di_nascita());
				
			}
		}

		return rootView;
	}
	
	
	// Turns a yyyyMMdd date into dd/MM/yyyy
	private String formatDataDiNascita(String data){
		String dataDiNascita = "";
		// Splits the string from the end: the last two characters are the day, the two before them
		// the month, and the rest the year, so "19850312" gives "12/03/1985". A non-empty string
		// shorter than four characters makes substring throw, and a null argument throws on
		// isEmpty.
		if(!data.isEmpty()){
			dataDiNascita = data.substring(data.length()-2, data.length()) + "/" + data.substring(data.length()-4, data.length()-2) + "/" + data.substring(0, data.length()-4);
		}
		return dataDiNascita;
	}


}
